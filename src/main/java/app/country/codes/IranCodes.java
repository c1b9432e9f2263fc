/*
 * Puts a holder containing only the string "9" into the caller's map under the key "IRN",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IranCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("9");
        countryCodeLibrary.put("IRN", values);
    }
}
