/*
 * Stores one one-digit prefix and two two-digit prefixes under "KEN" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KenPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Kenya (+254): mobile numbers begin 7, 10 or 11.
        StringSetHolder ken = new StringSetHolder();
        ken.values.add("7");
        ken.values.add("10");
        ken.values.add("11");
        // Any earlier "KEN" entry is replaced.
        map.put("KEN", ken);
    }
}
