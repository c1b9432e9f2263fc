/*
 * Stores a new StringSetHolder holding the single-digit strings "7" and "5" under "SYC" in the
 * caller's map, replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SeychellesDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForSYC = new StringSetHolder();
        
        dialCodesForSYC.values.add("7");
        
        dialCodesForSYC.values.add("5");
        
        dialCodeList.put("SYC", dialCodesForSYC);
    }
}
