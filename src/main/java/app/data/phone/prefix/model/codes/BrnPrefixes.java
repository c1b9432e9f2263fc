/*
 * Stores two one-digit prefixes under "BRN" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BrnPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Brunei (+673): mobile numbers begin 7 or 8.
        StringSetHolder brn = new StringSetHolder();
        brn.values.add("7");
        brn.values.add("8");
        // Any earlier "BRN" entry is replaced.
        map.put("BRN", brn);
    }
}
