/*
 * Builds a holder of ten digit strings, single digits mixed with three-character ones, and stores
 * it in the caller's map under the key "COD".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CongoDemocraticCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("2");
        values.values.add("770");
        values.values.add("127");
        values.values.add("7");
        values.values.add("6");
        values.values.add("123");
        values.values.add("5");
        values.values.add("4");
        values.values.add("9");
        values.values.add("8");
        // An existing "COD" entry is replaced by this holder, not merged with it.
        countryCodeLibrary.put("COD", values);
    }
}
