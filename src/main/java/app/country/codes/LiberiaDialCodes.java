/*
 * Fills a new StringSetHolder with "7", "6", "5", "4", "99" and "88" and puts it under "LBR" in
 * the caller's map, overwriting any earlier holder for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LiberiaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForLBR = new StringSetHolder();
        
        dialCodesForLBR.values.add("7");
        dialCodesForLBR.values.add("6");
        dialCodesForLBR.values.add("5");
        dialCodesForLBR.values.add("4");
        dialCodesForLBR.values.add("99");
        dialCodesForLBR.values.add("88");
        
        dialCodeList.put("LBR", dialCodesForLBR);
    }
}
