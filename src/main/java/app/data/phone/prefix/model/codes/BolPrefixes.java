/*
 * Stores two one-digit prefixes under "BOL" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BolPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Bolivia (+591): mobile numbers begin 6 or 7.
        StringSetHolder bol = new StringSetHolder();
        bol.values.add("6");
        bol.values.add("7");
        // Any earlier "BOL" entry is replaced.
        map.put("BOL", bol);
    }
}
