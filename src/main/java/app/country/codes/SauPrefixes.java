/*
 * Stores four prefix strings under "SAU": the single digits "5", "8" and "9" and the three-digit
 * "135".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SauPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("135");
        stringSet.values.add("5");
        stringSet.values.add("9");
        stringSet.values.add("8");
        codes.put("SAU",stringSet);
    }
}
