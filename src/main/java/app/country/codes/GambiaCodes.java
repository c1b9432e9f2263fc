/*
 * Builds a holder of five one-character digit strings and stores it in the caller's map under
 * "GMB", replacing any earlier holder for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GambiaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder GmbCountryCodes = new StringSetHolder();
        GmbCountryCodes.values.add("3");
        GmbCountryCodes.values.add("7");
        GmbCountryCodes.values.add("6");
        GmbCountryCodes.values.add("9");
        GmbCountryCodes.values.add("8");
        map.put("GMB", GmbCountryCodes);
    }
}
