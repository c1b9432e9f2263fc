/*
 * Stores eleven prefix strings under "CZE" in the caller's map. The short and long forms overlap:
 * "96" is the leading part of each of "961" through "967", all of which are also listed.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CzePrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("96");
        stringSet.values.add("7");
        stringSet.values.add("967");
        stringSet.values.add("93");
        // "6" and "7" are single digits. No other value here starts with 6 or 7, so they overlap
        // nothing.
        stringSet.values.add("6");
        stringSet.values.add("966");
        stringSet.values.add("965");
        stringSet.values.add("964");
        stringSet.values.add("963");
        stringSet.values.add("962");
        stringSet.values.add("961");
        codes.put("CZE",stringSet);
    }
}
