/*
 * Fills a new holder with text entries and puts it into the given map under "BLZ", where
 * HashMap.put discards any holder that key had before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BelizeCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder BlzCountryCodes = new StringSetHolder();
        BlzCountryCodes.values.add("67");
        BlzCountryCodes.values.add("66");
        // "6" is also the first character of "67", "66" and "65", yet it is stored as an entry of
        // its own.
        BlzCountryCodes.values.add("6");
        BlzCountryCodes.values.add("65");
        BlzCountryCodes.values.add("18");
        BlzCountryCodes.values.add("15");
        BlzCountryCodes.values.add("16");
        BlzCountryCodes.values.add("14");
        map.put("BLZ", BlzCountryCodes);
    }
}
