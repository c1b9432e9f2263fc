/*
 * Stores a holder of ten digit strings in the caller's map under the key "COG".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CongoCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("3");
        values.values.add("7");
        values.values.add("5");
        values.values.add("4");
        // Because these are strings, "04" and the earlier "4" are distinct entries and the leading
        // zero is preserved.
        values.values.add("04");
        values.values.add("05");
        values.values.add("06");
        values.values.add("9");
        values.values.add("8");
        values.values.add("01");
        countryCodeLibrary.put("COG", values);
    }
}
