/*
 * Puts a holder of the two strings "81" and "85" into the caller's map under the key "NAM".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NamibiaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("81");
        values.values.add("85");
        countryCodeLibrary.put("NAM", values);
    }
}
