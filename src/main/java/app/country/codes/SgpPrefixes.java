/*
 * Stores the two one-digit prefix strings "8" and "9" under "SGP".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SgpPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("9");
        stringSet.values.add("8");
        codes.put("SGP",stringSet);
    }
}
