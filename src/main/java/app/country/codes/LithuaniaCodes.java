/*
 * Puts a holder containing only the string "6" into the caller's map under the key "LTU",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LithuaniaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("6");
        countryCodeLibrary.put("LTU", values);
    }
}
