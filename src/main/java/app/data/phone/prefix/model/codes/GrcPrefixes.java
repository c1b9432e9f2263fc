/*
 * Stores a single two-digit prefix under "GRC" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GrcPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Greece (+30): every mobile number begins 69.
        StringSetHolder grc = new StringSetHolder();
        grc.values.add("69");
        // Any earlier "GRC" entry is replaced.
        map.put("GRC", grc);
    }
}
