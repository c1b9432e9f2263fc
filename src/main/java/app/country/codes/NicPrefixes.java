/*
 * Stores a new holder with the single prefix string "8" under "NIC", replacing any holder already
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NicPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("8");
        codes.put("NIC",stringSet);
    }
}
