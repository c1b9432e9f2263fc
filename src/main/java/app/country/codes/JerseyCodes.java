/*
 * Builds a holder of four- and five-character strings and maps it under "JEY", overwriting any
 * previous holder for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class JerseyCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder JeyCountryCodes = new StringSetHolder();
        // "77003", "77007" and "77008" share the leading "7700", but no "7700" entry is added, so
        // each one stands alone.
        JeyCountryCodes.values.add("77003");
        JeyCountryCodes.values.add("77007");
        JeyCountryCodes.values.add("7937");
        JeyCountryCodes.values.add("77008");
        JeyCountryCodes.values.add("7797");
        JeyCountryCodes.values.add("7509");
        map.put("JEY", JeyCountryCodes);
    }
}
