/*
 * Builds two-digit exchange prefixes that follow the area code and stores them under "BRB" in the
 * caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BrbPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Barbados (+1 246): mobile exchanges after the area code.
        StringSetHolder brb = new StringSetHolder();
        brb.values.add("23");
        brb.values.add("24");
        brb.values.add("25");
        brb.values.add("26");
        brb.values.add("28");
        brb.values.add("45");
        brb.values.add("82");
        brb.values.add("83");
        brb.values.add("84");
        brb.values.add("85");
        // put replaces any earlier "BRB" holder, so calling this twice keeps only the newest set.
        map.put("BRB", brb);
    }
}
