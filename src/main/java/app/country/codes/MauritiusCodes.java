/*
 * Builds a holder of thirty digit strings, one to four characters long, and stores it in the
 * caller's map under the key "MUS".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MauritiusCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        // Strings of the same length can share leading digits, as "5871" and "5875" do, and each
        // is added as its own entry.
        values.values.add("5871");
        values.values.add("57");
        values.values.add("98");
        values.values.add("49");
        values.values.add("595");
        values.values.add("97");
        values.values.add("594");
        values.values.add("95");
        values.values.add("94");
        values.values.add("93");
        values.values.add("92");
        values.values.add("91");
        values.values.add("25");
        values.values.add("429");
        values.values.add("428");
        // The single-digit "7" sits among much longer strings and is added as is, with no padding.
        values.values.add("7");
        values.values.add("5471");
        values.values.add("877");
        values.values.add("471");
        values.values.add("875");
        values.values.add("5875");
        values.values.add("876");
        values.values.add("5876");
        values.values.add("421");
        values.values.add("5877");
        values.values.add("423");
        values.values.add("871");
        values.values.add("422");
        values.values.add("525");
        values.values.add("591");
        countryCodeLibrary.put("MUS", values);
    }
}
