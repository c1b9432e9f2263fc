/*
 * Puts a fresh holder with the single entry "66" into the given map under "SMR", dropping whatever
 * that key held before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SanMarinoCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder SmrCountryCodes = new StringSetHolder();
        SmrCountryCodes.values.add("66");
        map.put("SMR", SmrCountryCodes);
    }
}
