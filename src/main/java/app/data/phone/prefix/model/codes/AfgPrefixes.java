/*
 * Stores a single-prefix entry under "AFG" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AfgPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Afghanistan (+93): every mobile number begins 7.
        StringSetHolder afg = new StringSetHolder();
        afg.values.add("7");
        // A null map throws here, after the holder is built.
        map.put("AFG", afg);
    }
}
