/*
 * Stores a holder of four digit strings, two single digits and two two-digit ones, in the caller's
 * map under the key "LSO".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LesothoCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("6");
        values.values.add("5");
        values.values.add("27");
        values.values.add("28");
        countryCodeLibrary.put("LSO", values);
    }
}
