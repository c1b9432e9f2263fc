/*
 * Creates a holder of four single-character strings and maps it under "DJI"; a null map argument
 * throws NullPointerException once the put is reached.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class DjiboutiCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder DjiCountryCodes = new StringSetHolder();
        DjiCountryCodes.values.add("7");
        DjiCountryCodes.values.add("6");
        DjiCountryCodes.values.add("5");
        DjiCountryCodes.values.add("8");
        map.put("DJI", DjiCountryCodes);
    }
}
