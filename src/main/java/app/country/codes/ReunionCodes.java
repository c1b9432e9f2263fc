/*
 * Puts a holder of the two strings "693" and "692" into the caller's map under the key "REU".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ReunionCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("693");
        values.values.add("692");
        countryCodeLibrary.put("REU", values);
    }
}
