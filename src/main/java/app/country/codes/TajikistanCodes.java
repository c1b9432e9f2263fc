/*
 * Puts a holder of the two strings "9" and "501" into the caller's map under the key "TJK".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TajikistanCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("9");
        values.values.add("501");
        countryCodeLibrary.put("TJK", values);
    }
}
