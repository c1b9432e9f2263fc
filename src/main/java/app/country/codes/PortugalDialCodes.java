/*
 * Registers the "PRT" entry by filling a new StringSetHolder with one-, two- and three-digit
 * strings and putting it into the caller's map under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PortugalDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForPRT = new StringSetHolder();
        
        dialCodesForPRT.values.add("98");
        // All ten strings "920" to "929" are added, but "92" itself is not, while "91" and "93"
        // are two-digit entries.
        dialCodesForPRT.values.add("920");
        dialCodesForPRT.values.add("97");
        dialCodesForPRT.values.add("96");
        dialCodesForPRT.values.add("95");
        dialCodesForPRT.values.add("94");
        dialCodesForPRT.values.add("93");
        dialCodesForPRT.values.add("91");
        dialCodesForPRT.values.add("927");
        dialCodesForPRT.values.add("90");
        dialCodesForPRT.values.add("928");
        // "169", "189" and "6" are the only entries that do not start with 9.
        dialCodesForPRT.values.add("169");
        dialCodesForPRT.values.add("925");
        dialCodesForPRT.values.add("926");
        dialCodesForPRT.values.add("189");
        dialCodesForPRT.values.add("923");
        dialCodesForPRT.values.add("924");
        dialCodesForPRT.values.add("921");
        dialCodesForPRT.values.add("922");
        dialCodesForPRT.values.add("929");
        
        dialCodesForPRT.values.add("6");
        
        dialCodesForPRT.values.add("99");
        
        dialCodeList.put("PRT", dialCodesForPRT);
    }
}
