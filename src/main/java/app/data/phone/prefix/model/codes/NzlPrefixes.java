/*
 * Builds six two-digit prefixes and stores them under "NZL" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NzlPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // New Zealand (+64): the mobile codes.
        StringSetHolder nzl = new StringSetHolder();
        nzl.values.add("20");
        nzl.values.add("21");
        nzl.values.add("22");
        nzl.values.add("27");
        nzl.values.add("28");
        nzl.values.add("29");
        // put replaces any holder already stored under "NZL", so repeated calls keep only the
        // newest.
        map.put("NZL", nzl);
    }
}
