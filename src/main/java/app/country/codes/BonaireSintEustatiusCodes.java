/*
 * Builds a holder of thirty-two digit strings, two to four characters long, and stores it in the
 * caller's map under the key "BES", replacing any earlier holder there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BonaireSintEustatiusCodes {

    /**
     * Each call creates a new holder instead of reusing one, and the map receives it only after
     * every string has been added.
     */
    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        // Strings of different lengths sit side by side, such as "9530" and the three-character
        // "954"; all are kept as text, not as numbers.
        values.values.add("9530");
        values.values.add("79");
        values.values.add("78");
        values.values.add("55");
        values.values.add("510");
        values.values.add("96");
        values.values.add("580");
        values.values.add("954");
        values.values.add("581");
        values.values.add("956");
        values.values.add("951");
        values.values.add("952");
        values.values.add("3186");
        values.values.add("522");
        values.values.add("521");
        values.values.add("524");
        values.values.add("523");
        values.values.add("520");
        values.values.add("3184");
        values.values.add("3185");
        values.values.add("4161");
        values.values.add("70");
        values.values.add("586");
        values.values.add("3181");
        values.values.add("4165");
        values.values.add("526");
        values.values.add("587");
        values.values.add("4166");
        values.values.add("588");
        values.values.add("4167");
        values.values.add("4168");
        values.values.add("527");
        countryCodeLibrary.put("BES", values);
    }
}
