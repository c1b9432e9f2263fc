/*
 * Builds six two-digit prefixes and stores them under "AGO" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AgoPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Angola (+244): mobile numbers begin 91 to 95 or 99.
        StringSetHolder ago = new StringSetHolder();
        ago.values.add("91");
        ago.values.add("92");
        ago.values.add("93");
        ago.values.add("94");
        ago.values.add("95");
        ago.values.add("99");
        // put replaces any earlier holder for "AGO", so repeated calls keep only the newest.
        map.put("AGO", ago);
    }
}
