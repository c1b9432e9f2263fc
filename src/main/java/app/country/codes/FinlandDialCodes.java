/*
 * Fills a new StringSetHolder with digit strings of one to four characters and stores it under
 * "FIN" in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class FinlandDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForFIN = new StringSetHolder();
        
        dialCodesForFIN.values.add("4575");
        dialCodesForFIN.values.add("4573");
        dialCodesForFIN.values.add("4570");
        
        // "4" begins each of the three four-digit strings above; both lengths are stored as
        // separate strings.
        dialCodesForFIN.values.add("4");
        
        dialCodesForFIN.values.add("71");
        dialCodesForFIN.values.add("50");
        
        dialCodeList.put("FIN", dialCodesForFIN);
    }
}
