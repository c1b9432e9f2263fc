/*
 * Adds the "HTI" entry to the caller's map: a new StringSetHolder gets every single digit from 3
 * to 9 plus "281" and "29", then is stored under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class HaitiDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForHTI = new StringSetHolder();
        
        dialCodesForHTI.values.add("3");
        dialCodesForHTI.values.add("7");
        dialCodesForHTI.values.add("6");
        dialCodesForHTI.values.add("5");
        dialCodesForHTI.values.add("4");
        dialCodesForHTI.values.add("281");
        dialCodesForHTI.values.add("9");
        dialCodesForHTI.values.add("8");
        dialCodesForHTI.values.add("29");
        
        // Any earlier holder under "HTI" is replaced by this put.
        dialCodeList.put("HTI", dialCodesForHTI);
    }
}
