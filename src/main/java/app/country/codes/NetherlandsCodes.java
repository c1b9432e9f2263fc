/*
 * Stores a new holder containing only "6" in the caller's map under "NLD", overwriting any earlier
 * holder for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NetherlandsCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder NldCountryCodes = new StringSetHolder();
        NldCountryCodes.values.add("6");
        map.put("NLD", NldCountryCodes);
    }
}
