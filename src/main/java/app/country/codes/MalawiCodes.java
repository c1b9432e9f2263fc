/*
 * Stores a holder of the three strings "2", "99" and "88" in the caller's map under the key "MWI".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MalawiCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("2");
        values.values.add("99");
        values.values.add("88");
        countryCodeLibrary.put("MWI", values);
    }
}
