/*
 * Stores three one-digit prefix strings, "4", "6" and "7", under "MCO". A later call replaces them
 * rather than adding to them.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class McoPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("7");
        stringSet.values.add("6");
        stringSet.values.add("4");
        codes.put("MCO",stringSet);
    }
}
