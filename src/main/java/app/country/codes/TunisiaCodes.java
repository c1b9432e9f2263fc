/*
 * Builds a holder of digit strings and stores it under "TUN", replacing any earlier holder for
 * that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TunisiaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder TunCountryCodes = new StringSetHolder();
        // "20" through "28" are all present, but added out of order, and "41" and "40" are mixed
        // in among them.
        TunCountryCodes.values.add("22");
        TunCountryCodes.values.add("23");
        TunCountryCodes.values.add("24");
        TunCountryCodes.values.add("25");
        TunCountryCodes.values.add("26");
        TunCountryCodes.values.add("27");
        TunCountryCodes.values.add("28");
        TunCountryCodes.values.add("21");
        TunCountryCodes.values.add("20");
        TunCountryCodes.values.add("41");
        // "5" and "9" are the only one-character entries here, and no other entry begins with
        // either of them.
        TunCountryCodes.values.add("5");
        TunCountryCodes.values.add("40");
        TunCountryCodes.values.add("9");
        map.put("TUN", TunCountryCodes);
    }
}
