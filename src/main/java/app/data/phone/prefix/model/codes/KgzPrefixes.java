/*
 * Builds the "KGZ" entry from eight two-digit prefixes and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class KgzPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Kyrgyzstan (+996): the mobile codes.
        StringSetHolder kgz = new StringSetHolder();
        kgz.values.add("20");
        kgz.values.add("22");
        kgz.values.add("50");
        kgz.values.add("55");
        kgz.values.add("70");
        kgz.values.add("75");
        kgz.values.add("77");
        kgz.values.add("99");
        // put replaces any holder already stored under "KGZ", and a null map throws here after the
        // holder is built.
        map.put("KGZ", kgz);
    }
}
