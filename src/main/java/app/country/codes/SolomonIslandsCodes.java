/*
 * Creates a holder of two-character strings and maps it under "SLB", replacing any prior holder
 * for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SolomonIslandsCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder SlbCountryCodes = new StringSetHolder();
        // The entries form two runs, "74" to "76" and "84" to "88", added in mixed order.
        SlbCountryCodes.values.add("86");
        SlbCountryCodes.values.add("87");
        SlbCountryCodes.values.add("74");
        SlbCountryCodes.values.add("88");
        SlbCountryCodes.values.add("84");
        SlbCountryCodes.values.add("75");
        SlbCountryCodes.values.add("85");
        SlbCountryCodes.values.add("76");
        map.put("SLB", SlbCountryCodes);
    }
}
