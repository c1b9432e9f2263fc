/*
 * Builds one holder of eight digit strings and stores it in the caller-supplied map under the key
 * "AZE".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AzerbaijanCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("77");
        values.values.add("44");
        values.values.add("55");
        values.values.add("40");
        values.values.add("51");
        values.values.add("70");
        values.values.add("60");
        values.values.add("50");
        // HashMap.put replaces any holder already stored under "AZE", so a second call swaps in a
        // fresh one.
        countryCodeLibrary.put("AZE", values);
    }
}
