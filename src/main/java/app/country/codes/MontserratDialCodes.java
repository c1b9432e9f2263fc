/*
 * Fills a new StringSetHolder with five three-digit strings and stores it under "MSR" in the
 * caller's map; HashMap.put replaces any holder already there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MontserratDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForMSR = new StringSetHolder();
        
        dialCodesForMSR.values.add("349");
        dialCodesForMSR.values.add("492");
        dialCodesForMSR.values.add("493");
        dialCodesForMSR.values.add("496");
        dialCodesForMSR.values.add("495");
        
        dialCodeList.put("MSR", dialCodesForMSR);
    }
}
