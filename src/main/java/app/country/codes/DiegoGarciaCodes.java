/*
 * Stores a fresh holder containing only "38" in the caller's map under "DGA", replacing any
 * previous one.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class DiegoGarciaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder DgaCountryCodes = new StringSetHolder();
        DgaCountryCodes.values.add("38");
        map.put("DGA", DgaCountryCodes);
    }
}
