/*
 * Stores a new holder with the single prefix string "3" under "ITA", replacing any holder already
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ItaPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("3");
        codes.put("ITA",stringSet);
    }
}
