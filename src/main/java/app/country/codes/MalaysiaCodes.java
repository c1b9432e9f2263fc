/*
 * Puts a holder containing only the string "1" into the caller's map under the key "MYS",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MalaysiaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("1");
        countryCodeLibrary.put("MYS", values);
    }
}
