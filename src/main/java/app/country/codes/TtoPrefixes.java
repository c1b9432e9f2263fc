/*
 * Stores fifteen prefix strings under "TTO": the single digits "3" and "7", two-digit values and
 * three-digit values. Any earlier "TTO" holder in the caller's map is replaced.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TtoPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("678");
        stringSet.values.add("49");
        stringSet.values.add("48");
        stringSet.values.add("68");
        stringSet.values.add("47");
        stringSet.values.add("46");
        stringSet.values.add("29");
        stringSet.values.add("3");
        stringSet.values.add("7");
        // "42" is the leading part of "421" and "420" further down, so both the short and long
        // forms are kept. "620" and "678" have no two-digit counterpart here.
        stringSet.values.add("42");
        stringSet.values.add("41");
        stringSet.values.add("620");
        stringSet.values.add("40");
        stringSet.values.add("421");
        stringSet.values.add("420");
        codes.put("TTO",stringSet);
    }
}
