/*
 * Puts a new holder of "555" and "8" into the caller's map under "NPL"-free key "NRU", replacing
 * any previous value for "NRU".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NauruCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder NruCountryCodes = new StringSetHolder();
        NruCountryCodes.values.add("555");
        NruCountryCodes.values.add("8");
        map.put("NRU", NruCountryCodes);
    }
}
