/*
 * Registers seven digit strings, mostly three characters plus the two-character "31", in the
 * caller's map under the key "COL".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ColombiaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("300");
        values.values.add("301");
        values.values.add("304");
        values.values.add("31");
        values.values.add("320");
        values.values.add("350");
        values.values.add("321");
        countryCodeLibrary.put("COL", values);
    }
}
