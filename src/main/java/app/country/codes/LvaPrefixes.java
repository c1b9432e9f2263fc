/*
 * Stores the two prefix strings "2" and "685" under "LVA" in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LvaPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("2");
        stringSet.values.add("685");
        codes.put("LVA",stringSet);
    }
}
