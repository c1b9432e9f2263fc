/*
 * Stores thirty two-digit prefix strings under "ISL" in the caller's map. Every value has exactly
 * two digits, so none is the leading part of another.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IslPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        // Together the values cover all of 30–39 and 60–69, all of 82–89, and the single values 75
        // and 77. Listed out of order, that gives 10 + 10 + 8 + 2 = 30 entries.
        stringSet.values.add("77");
        stringSet.values.add("35");
        stringSet.values.add("36");
        stringSet.values.add("33");
        stringSet.values.add("34");
        stringSet.values.add("39");
        stringSet.values.add("37");
        stringSet.values.add("38");
        stringSet.values.add("82");
        stringSet.values.add("64");
        stringSet.values.add("65");
        stringSet.values.add("83");
        stringSet.values.add("62");
        stringSet.values.add("63");
        stringSet.values.add("60");
        stringSet.values.add("86");
        stringSet.values.add("61");
        stringSet.values.add("87");
        stringSet.values.add("84");
        stringSet.values.add("85");
        stringSet.values.add("67");
        stringSet.values.add("66");
        stringSet.values.add("69");
        stringSet.values.add("68");
        stringSet.values.add("30");
        stringSet.values.add("32");
        stringSet.values.add("31");
        stringSet.values.add("75");
        stringSet.values.add("88");
        stringSet.values.add("89");
        codes.put("ISL",stringSet);
    }
}
