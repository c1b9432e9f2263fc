/*
 * Stores a single one-digit prefix under "URY" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class UryPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Uruguay (+598): every mobile number begins 9.
        StringSetHolder ury = new StringSetHolder();
        ury.values.add("9");
        // Any earlier "URY" entry is replaced.
        map.put("URY", ury);
    }
}
