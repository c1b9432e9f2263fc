/*
 * Puts a new holder with the single entry "690" into the caller's map under "GLP", replacing any
 * previous value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GuadeloupeCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder GlpCountryCodes = new StringSetHolder();
        GlpCountryCodes.values.add("690");
        map.put("GLP", GlpCountryCodes);
    }
}
