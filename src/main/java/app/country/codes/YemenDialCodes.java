/*
 * Stores a new StringSetHolder holding "77", "70", "71" and "73" under "YEM" in the caller's map;
 * "77" is also added for ATG, ARM and SWE.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class YemenDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForYEM = new StringSetHolder();
        
        dialCodesForYEM.values.add("77");
        dialCodesForYEM.values.add("70");
        dialCodesForYEM.values.add("71");
        dialCodesForYEM.values.add("73");
        
        dialCodeList.put("YEM", dialCodesForYEM);
    }
}
