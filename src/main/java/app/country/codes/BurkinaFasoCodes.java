/*
 * Stores a holder of seven digit strings, one of them the single digit "7", in the caller's map
 * under the key "BFA".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BurkinaFasoCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("66");
        values.values.add("68");
        values.values.add("7");
        values.values.add("64");
        values.values.add("65");
        values.values.add("60");
        values.values.add("61");
        countryCodeLibrary.put("BFA", values);
    }
}
