/*
 * Puts a new holder with the single entry "5" into the caller's map under "TUR", overwriting any
 * previous one.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TurkeyCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder TurCountryCodes = new StringSetHolder();
        TurCountryCodes.values.add("5");
        map.put("TUR", TurCountryCodes);
    }
}
