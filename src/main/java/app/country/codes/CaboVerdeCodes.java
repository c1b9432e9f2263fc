/*
 * Builds a holder of nineteen digit strings of two or three characters and stores it in the
 * caller's map under the key "CPV".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CaboVerdeCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("98");
        values.values.add("97");
        values.values.add("96");
        values.values.add("59");
        values.values.add("95");
        values.values.add("58");
        values.values.add("94");
        values.values.add("93");
        values.values.add("92");
        values.values.add("91");
        // Three-character strings such as "332" are separate entries beside the two-character
        // ones, each added as text exactly as written.
        values.values.add("332");
        values.values.add("90");
        values.values.add("333");
        values.values.add("18");
        values.values.add("330");
        values.values.add("331");
        values.values.add("334");
        values.values.add("51");
        values.values.add("99");
        countryCodeLibrary.put("CPV", values);
    }
}
