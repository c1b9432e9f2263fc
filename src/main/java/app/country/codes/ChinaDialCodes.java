/*
 * Adds the "CHN" entry to the caller's map by filling a new StringSetHolder with literal digit
 * strings and putting it under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ChinaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForCHN = new StringSetHolder();
        
        dialCodesForCHN.values.add("145");
        dialCodesForCHN.values.add("147");
        dialCodesForCHN.values.add("188");
        dialCodesForCHN.values.add("187");
        dialCodesForCHN.values.add("159");
        dialCodesForCHN.values.add("189");
        dialCodesForCHN.values.add("158");
        // "13" is the only two-character entry; every other string has three digits, so code
        // reading this set cannot assume one fixed length.
        dialCodesForCHN.values.add("13");
        dialCodesForCHN.values.add("157");
        dialCodesForCHN.values.add("156");
        dialCodesForCHN.values.add("155");
        dialCodesForCHN.values.add("152");
        dialCodesForCHN.values.add("180");
        dialCodesForCHN.values.add("153");
        
        dialCodesForCHN.values.add("150");
        dialCodesForCHN.values.add("151");
        dialCodesForCHN.values.add("186");
        
        dialCodeList.put("CHN", dialCodesForCHN);
    }
}
