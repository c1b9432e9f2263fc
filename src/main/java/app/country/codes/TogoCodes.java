/*
 * Stores a holder of sixteen digit strings, one or two characters long, in the caller's map under
 * the key "TGO".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TogoCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        // Leading zeros are kept because these are strings, so "09" and the later "9" are two
        // separate entries.
        values.values.add("08");
        values.values.add("09");
        values.values.add("04");
        values.values.add("06");
        values.values.add("07");
        values.values.add("82");
        values.values.add("83");
        values.values.add("9");
        values.values.add("81");
        values.values.add("72");
        values.values.add("60");
        values.values.add("73");
        values.values.add("74");
        values.values.add("75");
        values.values.add("85");
        values.values.add("76");
        countryCodeLibrary.put("TGO", values);
    }
}
