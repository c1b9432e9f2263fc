/*
 * Stores a holder of six digit strings, four single digits and two two-digit ones, in the caller's
 * map under the key "QAT".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class QatarCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("3");
        values.values.add("2");
        values.values.add("77");
        values.values.add("6");
        values.values.add("5");
        values.values.add("70");
        countryCodeLibrary.put("QAT", values);
    }
}
