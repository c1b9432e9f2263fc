/*
 * Builds the "SOM" entry from eleven two-digit prefixes and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SomPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Somalia (+252): the mobile codes.
        StringSetHolder som = new StringSetHolder();
        som.values.add("61");
        som.values.add("62");
        som.values.add("63");
        som.values.add("65");
        som.values.add("66");
        som.values.add("68");
        som.values.add("69");
        som.values.add("71");
        som.values.add("77");
        som.values.add("79");
        som.values.add("90");
        // put replaces any holder already stored under "SOM". A null map throws here, after the
        // holder is built.
        map.put("SOM", som);
    }
}
