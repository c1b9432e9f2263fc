/*
 * Stores a three-digit prefix and a two-digit prefix under "GNQ" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GnqPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Equatorial Guinea (+240): mobile numbers begin 222 or 55.
        StringSetHolder gnq = new StringSetHolder();
        gnq.values.add("222");
        gnq.values.add("55");
        // Any earlier "GNQ" entry is replaced.
        map.put("GNQ", gnq);
    }
}
