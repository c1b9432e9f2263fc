/*
 * Stores a holder of seven digit strings, six of three characters and one of four, in the caller's
 * map under the key "LUX".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LuxembourgCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("668");
        values.values.add("698");
        values.values.add("621");
        values.values.add("661");
        values.values.add("691");
        values.values.add("6021");
        values.values.add("628");
        countryCodeLibrary.put("LUX", values);
    }
}
