/*
 * Puts a new StringSetHolder holding only "9" into the caller's map under "SYR", replacing any
 * earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SyriaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForSYR = new StringSetHolder();
        
        dialCodesForSYR.values.add("9");
        
        dialCodeList.put("SYR", dialCodesForSYR);
    }
}
