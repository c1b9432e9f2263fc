/*
 * Stores a single one-digit prefix under "PAK" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PakPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Pakistan (+92): every mobile number begins 3.
        StringSetHolder pak = new StringSetHolder();
        pak.values.add("3");
        // Any earlier "PAK" entry is replaced.
        map.put("PAK", pak);
    }
}
