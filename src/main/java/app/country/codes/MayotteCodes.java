/*
 * Puts a holder containing only the string "639" into the caller's map under the key "MYT",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MayotteCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("639");
        countryCodeLibrary.put("MYT", values);
    }
}
