/*
 * Stores six two-character digit strings, each with a leading zero, in the caller's map under the
 * key "GAB".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GabonCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        // As text the leading zero stays; the bare literal 09 would not compile in Java.
        values.values.add("09");
        values.values.add("04");
        values.values.add("05");
        values.values.add("06");
        values.values.add("07");
        values.values.add("03");
        countryCodeLibrary.put("GAB", values);
    }
}
