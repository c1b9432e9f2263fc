/*
 * Puts a holder of three single-digit strings into the caller's map under the key "FJI", replacing
 * any earlier one.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FijiCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("7");
        values.values.add("9");
        values.values.add("8");
        countryCodeLibrary.put("FJI", values);
    }
}
