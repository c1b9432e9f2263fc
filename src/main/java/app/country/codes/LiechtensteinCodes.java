/*
 * Puts a holder of the two strings "7" and "6" into the caller's map under the key "LIE".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LiechtensteinCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("7");
        values.values.add("6");
        countryCodeLibrary.put("LIE", values);
    }
}
