/*
 * Builds the "UZB" entry from fourteen two-digit prefixes and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class UzbPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Uzbekistan (+998): the mobile codes.
        StringSetHolder uzb = new StringSetHolder();
        uzb.values.add("20");
        uzb.values.add("33");
        uzb.values.add("50");
        uzb.values.add("55");
        uzb.values.add("77");
        uzb.values.add("88");
        uzb.values.add("90");
        uzb.values.add("91");
        uzb.values.add("93");
        uzb.values.add("94");
        uzb.values.add("95");
        uzb.values.add("97");
        uzb.values.add("98");
        uzb.values.add("99");
        // put replaces any holder already stored under "UZB", so repeated calls keep only the
        // newest. A null map throws here, after the holder is built.
        map.put("UZB", uzb);
    }
}
