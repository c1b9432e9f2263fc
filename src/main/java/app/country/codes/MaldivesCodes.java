/*
 * Maps "MDV" to a new holder of the one-character strings "7", "9" and "8", replacing whatever
 * that key held before.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MaldivesCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder MdvCountryCodes = new StringSetHolder();
        MdvCountryCodes.values.add("7");
        MdvCountryCodes.values.add("9");
        MdvCountryCodes.values.add("8");
        map.put("MDV", MdvCountryCodes);
    }
}
