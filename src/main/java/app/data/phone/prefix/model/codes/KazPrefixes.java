/*
 * Builds the "KAZ" entry from three-digit prefixes and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KazPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Kazakhstan (+7): the mobile codes.
        StringSetHolder kaz = new StringSetHolder();
        // All the prefixes here are three digits long. A new entry of another length would change
        // what a prefix match against this set accepts.
        kaz.values.add("700");
        kaz.values.add("701");
        kaz.values.add("702");
        kaz.values.add("705");
        kaz.values.add("706");
        kaz.values.add("707");
        kaz.values.add("708");
        kaz.values.add("747");
        kaz.values.add("771");
        kaz.values.add("775");
        kaz.values.add("776");
        kaz.values.add("777");
        kaz.values.add("778");
        // put replaces any holder already stored under "KAZ".
        map.put("KAZ", kaz);
    }
}
