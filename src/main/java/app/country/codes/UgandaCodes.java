/*
 * Builds a holder of two- and three-character digit strings and stores it in the given map under
 * "UGA", replacing any earlier holder.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class UgandaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder UgaCountryCodes = new StringSetHolder();
        UgaCountryCodes.values.add("79");
        // "204", "762" and "477" are three-character entries among the two-character ones; "762"
        // begins with "76", and "76" is not added.
        UgaCountryCodes.values.add("204");
        UgaCountryCodes.values.add("78");
        UgaCountryCodes.values.add("77");
        UgaCountryCodes.values.add("762");
        UgaCountryCodes.values.add("70");
        UgaCountryCodes.values.add("71");
        UgaCountryCodes.values.add("477");
        UgaCountryCodes.values.add("75");
        map.put("UGA", UgaCountryCodes);
    }
}
