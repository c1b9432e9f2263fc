/*
 * Builds a holder of the one-character strings "3", "7" and "5" and stores it in the caller's map
 * under "BMU", overwriting any earlier value for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BermudaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder BmuCountryCodes = new StringSetHolder();
        BmuCountryCodes.values.add("3");
        BmuCountryCodes.values.add("7");
        BmuCountryCodes.values.add("5");
        map.put("BMU", BmuCountryCodes);
    }
}
