/*
 * Maps "GIB" to a fresh holder containing "6" and "5", dropping whatever that key held before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GibraltarCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder GibCountryCodes = new StringSetHolder();
        GibCountryCodes.values.add("6");
        GibCountryCodes.values.add("5");
        map.put("GIB", GibCountryCodes);
    }
}
