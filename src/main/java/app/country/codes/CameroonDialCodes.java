/*
 * Fills a new StringSetHolder with the strings "7", "55", "9" and "50" and stores it in the
 * caller's map under "CMR", replacing any previous entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CameroonDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForCMR = new StringSetHolder();
        
        dialCodesForCMR.values.add("7");
        dialCodesForCMR.values.add("55");
        dialCodesForCMR.values.add("9");
        dialCodesForCMR.values.add("50");
        
        dialCodeList.put("CMR", dialCodesForCMR);
    }
}
