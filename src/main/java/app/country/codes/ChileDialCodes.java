/*
 * Stores a new StringSetHolder with "700", "9" and "8" under "CHL" in the caller's map; the
 * entries mix one- and three-digit lengths.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ChileDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForCHL = new StringSetHolder();
        
        dialCodesForCHL.values.add("700");
        dialCodesForCHL.values.add("9");
        dialCodesForCHL.values.add("8");
        
        dialCodeList.put("CHL", dialCodesForCHL);
    }
}
