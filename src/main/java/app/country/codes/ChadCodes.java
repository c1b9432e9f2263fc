/*
 * Stores a holder of ten digit strings, single digits mixed with two-digit ones, in the caller's
 * map under the key "TCD".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ChadCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("3");
        values.values.add("7");
        values.values.add("6");
        values.values.add("5");
        values.values.add("22");
        values.values.add("23");
        values.values.add("24");
        values.values.add("9");
        values.values.add("27");
        values.values.add("28");
        // A null map fails here with a NullPointerException, after the holder is already filled.
        countryCodeLibrary.put("TCD", values);
    }
}
