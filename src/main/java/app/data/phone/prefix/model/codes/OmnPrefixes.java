/*
 * Stores two one-digit prefixes under "OMN" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class OmnPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Oman (+968): mobile numbers begin 7 or 9.
        StringSetHolder omn = new StringSetHolder();
        omn.values.add("7");
        omn.values.add("9");
        // Any earlier "OMN" entry is replaced.
        map.put("OMN", omn);
    }
}
