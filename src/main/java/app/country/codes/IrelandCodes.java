/*
 * Puts a holder containing only the string "8" into the caller's map under the key "IRL",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IrelandCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("8");
        countryCodeLibrary.put("IRL", values);
    }
}
