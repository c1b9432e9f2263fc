/*
 * Builds a holder of two- and three-character digit strings and stores it under "MDA", replacing
 * any earlier holder for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MoldovaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder MdaCountryCodes = new StringSetHolder();
        // "677" and "671" to "674" all begin with "67", but "67" itself is never added, while the
        // two-character "68", "69" and "60" are.
        MdaCountryCodes.values.add("677");
        MdaCountryCodes.values.add("79");
        MdaCountryCodes.values.add("78");
        MdaCountryCodes.values.add("69");
        MdaCountryCodes.values.add("77");
        MdaCountryCodes.values.add("68");
        MdaCountryCodes.values.add("674");
        MdaCountryCodes.values.add("673");
        MdaCountryCodes.values.add("672");
        MdaCountryCodes.values.add("671");
        MdaCountryCodes.values.add("650");
        MdaCountryCodes.values.add("60");
        map.put("MDA", MdaCountryCodes);
    }
}
