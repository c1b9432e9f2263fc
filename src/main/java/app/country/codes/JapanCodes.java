/*
 * Stores a fresh holder of "90", "70" and "80" in the caller's map under "JPN", replacing any
 * earlier one.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class JapanCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder JpnCountryCodes = new StringSetHolder();
        JpnCountryCodes.values.add("90");
        JpnCountryCodes.values.add("70");
        JpnCountryCodes.values.add("80");
        map.put("JPN", JpnCountryCodes);
    }
}
