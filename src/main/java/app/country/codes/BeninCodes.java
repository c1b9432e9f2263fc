/*
 * Adds a holder of six digit strings, one of them the single digit "9", to the caller's map under
 * the key "BEN".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BeninCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("67");
        values.values.add("66");
        values.values.add("68");
        values.values.add("64");
        values.values.add("65");
        values.values.add("9");
        countryCodeLibrary.put("BEN", values);
    }
}
