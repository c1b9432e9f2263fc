/*
 * Stores mixed one- and two-digit prefixes under "MLI" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MliPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Mali (+223): mobile numbers begin 50, 6, 7 or 9.
        StringSetHolder mli = new StringSetHolder();
        mli.values.add("50");
        mli.values.add("6");
        mli.values.add("7");
        mli.values.add("9");
        // put replaces any earlier "MLI" holder.
        map.put("MLI", mli);
    }
}
