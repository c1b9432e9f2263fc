/*
 * Stores a new holder with the single prefix string "7" under "TLS", replacing any holder already
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TlsPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("7");
        codes.put("TLS",stringSet);
    }
}
