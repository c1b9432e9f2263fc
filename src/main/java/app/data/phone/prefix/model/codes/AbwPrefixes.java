/*
 * Builds the mobile prefix entry for key "ABW" and stores it in the caller's map, one string per
 * prefix.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AbwPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Aruba (+297): mobile numbers begin 56, 59, 64, 73, 74 or 99.
        StringSetHolder abw = new StringSetHolder();
        abw.values.add("56");
        abw.values.add("59");
        abw.values.add("64");
        abw.values.add("73");
        abw.values.add("74");
        abw.values.add("99");
        // put replaces any holder already stored under "ABW".
        map.put("ABW", abw);
    }
}
