/*
 * Fills a new holder with eighteen digit strings of two to four characters and stores it in the
 * caller's map under the key "BEL".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BelgiumCodes {

    /**
     * The map must be non-null: the holder is built first, and a null map fails with a
     * NullPointerException only at the final put.
     */
    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("4681");
        values.values.add("49");
        values.values.add("4662");
        values.values.add("4661");
        values.values.add("4660");
        values.values.add("45");
        values.values.add("4683");
        values.values.add("47");
        values.values.add("4682");
        values.values.add("487");
        values.values.add("486");
        values.values.add("485");
        values.values.add("484");
        values.values.add("489");
        values.values.add("460");
        values.values.add("488");
        values.values.add("463");
        values.values.add("483");
        countryCodeLibrary.put("BEL", values);
    }
}
