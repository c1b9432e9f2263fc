/*
 * Puts a new holder of digit strings into the given map under "BIH", replacing whatever holder
 * that key held before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BosniaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder BihCountryCodes = new StringSetHolder();
        BihCountryCodes.values.add("67");
        BihCountryCodes.values.add("66");
        // Its neighbours have two characters and this one has four, so entries are not of a fixed
        // width.
        BihCountryCodes.values.add("6031");
        BihCountryCodes.values.add("64");
        BihCountryCodes.values.add("65");
        BihCountryCodes.values.add("62");
        BihCountryCodes.values.add("63");
        BihCountryCodes.values.add("61");
        map.put("BIH", BihCountryCodes);
    }
}
