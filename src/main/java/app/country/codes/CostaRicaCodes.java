/*
 * Stores a holder of five digit strings, one of them the single digit "8", in the caller's map
 * under the key "CRI".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CostaRicaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("70");
        values.values.add("71");
        values.values.add("8");
        values.values.add("60");
        values.values.add("61");
        countryCodeLibrary.put("CRI", values);
    }
}
