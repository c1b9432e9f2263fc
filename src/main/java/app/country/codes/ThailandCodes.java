/*
 * Stores a holder of the three strings "91", "90" and "8" in the caller's map under the key "THA".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ThailandCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("91");
        values.values.add("90");
        values.values.add("8");
        countryCodeLibrary.put("THA", values);
    }
}
