/*
 * Builds four four-digit prefixes and stores them under "IMN" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ImnPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Isle of Man (+44): the island's mobile ranges.
        StringSetHolder imn = new StringSetHolder();
        imn.values.add("7457");
        imn.values.add("7524");
        imn.values.add("7624");
        imn.values.add("7924");
        // put replaces any earlier "IMN" holder; entries under other keys stay as they are.
        map.put("IMN", imn);
    }
}
