/*
 * Builds a holder of two-character digit strings and stores it under "GIN", overwriting any
 * earlier holder for that key. All thirteen entries have exactly two characters.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GuineaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder GinCountryCodes = new StringSetHolder();
        // The strings "60" through "68" are all present, but they are added out of order and "55",
        // "24" and "72" are mixed in among them.
        GinCountryCodes.values.add("67");
        GinCountryCodes.values.add("79");
        GinCountryCodes.values.add("66");
        GinCountryCodes.values.add("68");
        GinCountryCodes.values.add("55");
        GinCountryCodes.values.add("24");
        GinCountryCodes.values.add("64");
        GinCountryCodes.values.add("65");
        GinCountryCodes.values.add("62");
        GinCountryCodes.values.add("63");
        GinCountryCodes.values.add("72");
        GinCountryCodes.values.add("60");
        GinCountryCodes.values.add("61");
        map.put("GIN", GinCountryCodes);
    }
}
