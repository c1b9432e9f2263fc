/*
 * Maps "TZA" to a fresh holder of "7" and "6", replacing whatever holder that key held before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TanzaniaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder TzaCountryCodes = new StringSetHolder();
        TzaCountryCodes.values.add("7");
        TzaCountryCodes.values.add("6");
        map.put("TZA", TzaCountryCodes);
    }
}
