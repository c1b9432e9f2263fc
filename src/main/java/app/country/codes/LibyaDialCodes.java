/*
 * Stores a new StringSetHolder holding the single string "9" in the caller's map under "LBY",
 * replacing any earlier entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LibyaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForLBY = new StringSetHolder();
        
        dialCodesForLBY.values.add("9");
        
        dialCodeList.put("LBY", dialCodesForLBY);
    }
}
