/*
 * Stores a new StringSetHolder under "HRV" in the caller's map after adding six two-digit strings
 * and the three-digit "901".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CroatiaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForHRV = new StringSetHolder();
        
        dialCodesForHRV.values.add("98");
        dialCodesForHRV.values.add("97");
        dialCodesForHRV.values.add("95");
        dialCodesForHRV.values.add("92");
        dialCodesForHRV.values.add("91");
        
        dialCodesForHRV.values.add("99");
        
        // "901" is also added under HKG.
        dialCodesForHRV.values.add("901");
        
        dialCodeList.put("HRV", dialCodesForHRV);
    }
}
