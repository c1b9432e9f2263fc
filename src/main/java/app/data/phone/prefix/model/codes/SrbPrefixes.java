/*
 * Stores a single one-digit prefix under "SRB" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SrbPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Serbia (+381): every mobile number begins 6.
        StringSetHolder srb = new StringSetHolder();
        srb.values.add("6");
        // Any earlier "SRB" entry is replaced.
        map.put("SRB", srb);
    }
}
