/*
 * Puts a holder containing only the string "7" into the caller's map under the key "ROU",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class RomaniaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("7");
        countryCodeLibrary.put("ROU", values);
    }
}
