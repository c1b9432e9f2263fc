/*
 * Stores a new holder with the single prefix string "6" under "MAC", replacing any holder already
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MacPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("6");
        codes.put("MAC",stringSet);
    }
}
