/*
 * Stores seven prefix strings under "CYP": the one-digit "9", the three-digit "700" and five
 * five-digit values starting with 12. The caller's map is changed in place.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CypPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("12397");
        stringSet.values.add("12399");
        stringSet.values.add("700");
        stringSet.values.add("12295");
        stringSet.values.add("12196");
        // "9" begins no other value here, so it is independent of the 12xxx entries.
        stringSet.values.add("9");
        stringSet.values.add("12396");
        codes.put("CYP",stringSet);
    }
}
