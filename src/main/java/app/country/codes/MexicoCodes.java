/*
 * Stores a fresh holder containing only "1" in the given map under "MEX", overwriting any previous
 * entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MexicoCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder MexCountryCodes = new StringSetHolder();
        MexCountryCodes.values.add("1");
        map.put("MEX", MexCountryCodes);
    }
}
