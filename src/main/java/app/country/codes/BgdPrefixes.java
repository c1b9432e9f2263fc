/*
 * Stores a new holder with the single prefix string "1" under "BGD" in the caller's map, replacing
 * any holder already there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BgdPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("1");
        codes.put("BGD",stringSet);
    }
}
