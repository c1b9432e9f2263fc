/*
 * Builds the "DNK" entry from prefixes of mixed length and stores it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class DnkPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Denmark (+45): the mobile number blocks.
        StringSetHolder dnk = new StringSetHolder();
        // The single digit "2" sits beside two-digit prefixes such as "30". Whatever matches
        // against this set must therefore handle prefixes of different lengths.
        dnk.values.add("2");
        dnk.values.add("30");
        dnk.values.add("31");
        dnk.values.add("40");
        dnk.values.add("41");
        dnk.values.add("42");
        dnk.values.add("50");
        dnk.values.add("51");
        dnk.values.add("52");
        dnk.values.add("53");
        dnk.values.add("60");
        dnk.values.add("61");
        dnk.values.add("71");
        dnk.values.add("81");
        dnk.values.add("91");
        dnk.values.add("92");
        dnk.values.add("93");
        // put replaces any holder already stored under "DNK", and a null map throws here after the
        // holder is built.
        map.put("DNK", dnk);
    }
}
