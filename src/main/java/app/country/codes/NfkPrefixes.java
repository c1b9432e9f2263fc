/*
 * Stores a new holder with the single prefix string "38" under "NFK", replacing any holder already
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NfkPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("38");
        codes.put("NFK",stringSet);
    }
}
