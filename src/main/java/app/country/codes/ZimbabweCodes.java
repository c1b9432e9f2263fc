/*
 * Stores a holder of five digit strings, four of two characters and one of three, in the caller's
 * map under the key "ZWE".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ZimbabweCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("77");
        values.values.add("23");
        values.values.add("953");
        values.values.add("71");
        values.values.add("73");
        countryCodeLibrary.put("ZWE", values);
    }
}
