/*
 * Builds a holder of "59", "58", "4" and "9" and maps it under "NOR", mixing one- and
 * two-character entries and replacing any previous value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NorwayCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder NorCountryCodes = new StringSetHolder();
        NorCountryCodes.values.add("59");
        NorCountryCodes.values.add("58");
        NorCountryCodes.values.add("4");
        NorCountryCodes.values.add("9");
        map.put("NOR", NorCountryCodes);
    }
}
