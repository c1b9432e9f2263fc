/*
 * Stores a holder of four single-digit strings in the caller's map under the key "FRO", replacing
 * any holder already there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FaroeIslandsCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("2");
        values.values.add("7");
        values.values.add("5");
        values.values.add("9");
        countryCodeLibrary.put("FRO", values);
    }
}
