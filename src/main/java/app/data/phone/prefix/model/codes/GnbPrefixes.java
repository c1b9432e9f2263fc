/*
 * Builds three two-digit prefixes and stores them under "GNB" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GnbPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Guinea-Bissau (+245): mobile numbers begin 95, 96 or 97.
        StringSetHolder gnb = new StringSetHolder();
        gnb.values.add("95");
        gnb.values.add("96");
        gnb.values.add("97");
        // put replaces any earlier "GNB" holder.
        map.put("GNB", gnb);
    }
}
