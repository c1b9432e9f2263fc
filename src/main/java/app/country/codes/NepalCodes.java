/*
 * Creates a new holder, adds digit strings of two or three characters, and stores it in the
 * caller's map under "NPL", where put replaces any holder kept there before. The holder is filled
 * completely before it is stored, and each call builds a separate one.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NepalCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder NplCountryCodes = new StringSetHolder();
        // Every entry in this list ends in "2" except "975", "974", "961" and "98", and they are
        // added in no numeric order.
        NplCountryCodes.values.add("782");
        NplCountryCodes.values.add("842");
        NplCountryCodes.values.add("112");
        NplCountryCodes.values.add("682");
        NplCountryCodes.values.add("332");
        NplCountryCodes.values.add("642");
        NplCountryCodes.values.add("532");
        NplCountryCodes.values.add("572");
        NplCountryCodes.values.add("772");
        NplCountryCodes.values.add("832");
        NplCountryCodes.values.add("672");
        NplCountryCodes.values.add("372");
        NplCountryCodes.values.add("632");
        NplCountryCodes.values.add("272");
        NplCountryCodes.values.add("972");
        // "975" and "974" are two of the few entries that do not end in "2", and they sit next to
        // "972" from the same hundred.
        NplCountryCodes.values.add("975");
        NplCountryCodes.values.add("974");
        NplCountryCodes.values.add("442");
        NplCountryCodes.values.add("472");
        NplCountryCodes.values.add("232");
        NplCountryCodes.values.add("262");
        NplCountryCodes.values.add("212");
        NplCountryCodes.values.add("822");
        NplCountryCodes.values.add("762");
        NplCountryCodes.values.add("312");
        NplCountryCodes.values.add("662");
        NplCountryCodes.values.add("962");
        NplCountryCodes.values.add("961");
        NplCountryCodes.values.add("362");
        // "12" and "98" are the only two-character entries here; "112" and "912" are separate
        // three-character strings and do not begin with either of them.
        NplCountryCodes.values.add("12");
        NplCountryCodes.values.add("512");
        NplCountryCodes.values.add("552");
        NplCountryCodes.values.add("102");
        NplCountryCodes.values.add("412");
        NplCountryCodes.values.add("98");
        NplCountryCodes.values.add("812");
        NplCountryCodes.values.add("752");
        NplCountryCodes.values.add("252");
        NplCountryCodes.values.add("652");
        NplCountryCodes.values.add("292");
        NplCountryCodes.values.add("912");
        NplCountryCodes.values.add("792");
        NplCountryCodes.values.add("462");
        NplCountryCodes.values.add("492");
        NplCountryCodes.values.add("352");
        NplCountryCodes.values.add("992");
        NplCountryCodes.values.add("712");
        NplCountryCodes.values.add("612");
        NplCountryCodes.values.add("562");
        NplCountryCodes.values.add("692");
        map.put("NPL", NplCountryCodes);
    }
}
