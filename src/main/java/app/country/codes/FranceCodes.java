/*
 * Puts a holder of the two strings "7" and "6" into the caller's map under the key "FRA".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FranceCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("7");
        values.values.add("6");
        countryCodeLibrary.put("FRA", values);
    }
}
