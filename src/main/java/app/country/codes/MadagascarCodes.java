/*
 * Creates a holder of "30", "32", "33" and "34" and stores it under "MDG"; "31" is not among them,
 * and put overwrites any existing holder.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MadagascarCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder MdgCountryCodes = new StringSetHolder();
        MdgCountryCodes.values.add("30");
        MdgCountryCodes.values.add("32");
        MdgCountryCodes.values.add("33");
        MdgCountryCodes.values.add("34");
        map.put("MDG", MdgCountryCodes);
    }
}
