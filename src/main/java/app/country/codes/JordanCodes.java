/*
 * Puts a new holder with the single entry "7" into the caller's map under "JOR", replacing any
 * prior value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class JordanCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder JorCountryCodes = new StringSetHolder();
        JorCountryCodes.values.add("7");
        map.put("JOR", JorCountryCodes);
    }
}
