/*
 * Stores a new holder containing only "9" in the caller's map under "TWN", overwriting any
 * existing value.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TaiwanCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder TwnCountryCodes = new StringSetHolder();
        TwnCountryCodes.values.add("9");
        map.put("TWN", TwnCountryCodes);
    }
}
