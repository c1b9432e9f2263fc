/*
 * Puts a holder of the two strings "6" and "5" into the caller's map under the key "FLK".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FalklandIslandsCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("6");
        values.values.add("5");
        countryCodeLibrary.put("FLK", values);
    }
}
