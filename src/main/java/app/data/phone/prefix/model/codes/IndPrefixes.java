/*
 * Stores four one-digit prefixes under "IND" in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IndPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // India (+91): mobile numbers begin 6 to 9.
        StringSetHolder ind = new StringSetHolder();
        ind.values.add("6");
        ind.values.add("7");
        ind.values.add("8");
        ind.values.add("9");
        // put replaces any holder already stored under "IND".
        map.put("IND", ind);
    }
}
