/*
 * Stores a holder of the three strings "20", "30" and "70" in the caller's map under the key
 * "HUN".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class HungaryCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("20");
        values.values.add("30");
        values.values.add("70");
        countryCodeLibrary.put("HUN", values);
    }
}
