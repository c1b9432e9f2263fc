/*
 * Puts a holder with the two strings "3" and "76" into the caller's map under the key "COM".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ComorosCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("3");
        values.values.add("76");
        countryCodeLibrary.put("COM", values);
    }
}
