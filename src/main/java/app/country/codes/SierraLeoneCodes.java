/*
 * Builds a holder of two-character digit strings and stores it in the caller's map under "SLE",
 * replacing any earlier holder. All thirteen entries have exactly two characters.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SierraLeoneCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder SleCountryCodes = new StringSetHolder();
        // Values are added in no numeric order; for example, "78" and "77" come first and "50"
        // comes last.
        SleCountryCodes.values.add("78");
        SleCountryCodes.values.add("77");
        SleCountryCodes.values.add("30");
        SleCountryCodes.values.add("44");
        SleCountryCodes.values.add("56");
        SleCountryCodes.values.add("55");
        SleCountryCodes.values.add("40");
        SleCountryCodes.values.add("23");
        SleCountryCodes.values.add("33");
        SleCountryCodes.values.add("25");
        SleCountryCodes.values.add("88");
        SleCountryCodes.values.add("76");
        SleCountryCodes.values.add("50");
        map.put("SLE", SleCountryCodes);
    }
}
