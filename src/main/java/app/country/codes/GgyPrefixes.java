/*
 * Stores four prefix strings, three of five digits and one of four, under "GGY" in the caller's
 * map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GgyPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("79117");
        stringSet.values.add("79110");
        stringSet.values.add("79111");
        stringSet.values.add("7781");
        codes.put("GGY",stringSet);
    }
}
