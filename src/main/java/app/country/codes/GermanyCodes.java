/*
 * Stores a new holder of "17", "15" and "16" in the given map under "DEU"; put overwrites any
 * existing entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GermanyCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder DeuCountryCodes = new StringSetHolder();
        DeuCountryCodes.values.add("17");
        DeuCountryCodes.values.add("15");
        DeuCountryCodes.values.add("16");
        map.put("DEU", DeuCountryCodes);
    }
}
