/*
 * Stores four two-digit prefix strings, "72", "73", "75" and "78", under "RWA" in the caller's
 * map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class RwaPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("78");
        stringSet.values.add("72");
        stringSet.values.add("73");
        stringSet.values.add("75");
        codes.put("RWA",stringSet);
    }
}
