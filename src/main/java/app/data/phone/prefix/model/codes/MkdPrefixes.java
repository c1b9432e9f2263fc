/*
 * Stores a single one-digit prefix under "MKD" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MkdPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // North Macedonia (+389): every mobile number begins 7.
        StringSetHolder mkd = new StringSetHolder();
        mkd.values.add("7");
        // Any earlier "MKD" entry is replaced.
        map.put("MKD", mkd);
    }
}
