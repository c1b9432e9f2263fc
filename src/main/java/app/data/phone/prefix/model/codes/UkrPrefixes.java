/*
 * Builds the "UKR" entry from two-digit prefixes and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class UkrPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Ukraine (+380): the mobile codes.
        StringSetHolder ukr = new StringSetHolder();
        // Every prefix here is two digits long. Keep new entries at the same length so that prefix
        // matching stays the same.
        ukr.values.add("39");
        ukr.values.add("50");
        ukr.values.add("63");
        ukr.values.add("66");
        ukr.values.add("67");
        ukr.values.add("68");
        ukr.values.add("73");
        ukr.values.add("91");
        ukr.values.add("92");
        ukr.values.add("93");
        ukr.values.add("94");
        ukr.values.add("95");
        ukr.values.add("96");
        ukr.values.add("97");
        ukr.values.add("98");
        ukr.values.add("99");
        // put replaces any holder already stored under "UKR", so repeated calls keep only the
        // newest. A null map throws here, after the adds.
        map.put("UKR", ukr);
    }
}
