/*
 * Stores the two prefix strings "56" and "59" under the four-character key "ISRP".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IsrpPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("59");
        stringSet.values.add("56");
        codes.put("ISRP",stringSet);
    }
}
