/*
 * Builds a holder of thirty-six three-character digit strings and stores it in the caller's map
 * under the key "LCA", replacing any earlier holder there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SaintLuciaCodes {

    /**
     * The holder is filled first and stored last, so the map entry only appears once all strings
     * are in; a null map fails at that last step with a NullPointerException.
     */
    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("784");
        values.values.add("785");
        values.values.add("487");
        values.values.add("486");
        values.values.add("384");
        values.values.add("485");
        values.values.add("484");
        values.values.add("285");
        values.values.add("284");
        values.values.add("489");
        values.values.add("488");
        values.values.add("286");
        values.values.add("287");
        values.values.add("482");
        values.values.add("725");
        values.values.add("724");
        values.values.add("723");
        values.values.add("481");
        values.values.add("722");
        values.values.add("721");
        // Runs such as "720" to "725" are listed one string at a time, not as a numeric range.
        values.values.add("720");
        values.values.add("519");
        values.values.add("518");
        values.values.add("638");
        values.values.add("461");
        values.values.add("460");
        values.values.add("717");
        values.values.add("716");
        values.values.add("719");
        values.values.add("718");
        values.values.add("713");
        values.values.add("712");
        values.values.add("520");
        values.values.add("715");
        values.values.add("714");
        values.values.add("584");
        countryCodeLibrary.put("LCA", values);
    }
}
