/*
 * Stores a holder of ten digit strings, one to three characters long, in the caller's map under
 * the key "PYF".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FrenchPolynesiaCodes {

    /**
     * The holder is filled completely before the single put, so the map entry only appears once it
     * is full.
     */
    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("2");
        values.values.add("30");
        values.values.add("7");
        values.values.add("32");
        values.values.add("31");
        values.values.add("35");
        values.values.add("33");
        values.values.add("34");
        values.values.add("39");
        values.values.add("411");
        countryCodeLibrary.put("PYF", values);
    }
}
