/*
 * Puts a holder containing only the string "8" into the caller's map under the key "IDN",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IndonesiaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("8");
        countryCodeLibrary.put("IDN", values);
    }
}
