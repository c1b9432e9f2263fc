/*
 * Builds a new holder with four two-character strings and stores it in the caller's map under
 * "BLR", replacing any holder already kept under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BelarusCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder BlrCountryCodes = new StringSetHolder();
        BlrCountryCodes.values.add("44");
        BlrCountryCodes.values.add("33");
        BlrCountryCodes.values.add("25");
        BlrCountryCodes.values.add("29");
        map.put("BLR", BlrCountryCodes);
    }
}
