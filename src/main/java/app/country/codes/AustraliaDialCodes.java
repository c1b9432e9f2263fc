/*
 * Puts a new StringSetHolder holding the two strings "1" and "4" into the caller's map under
 * "AUS", replacing any earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AustraliaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForAUS = new StringSetHolder();
        
        dialCodesForAUS.values.add("1");
        
        dialCodesForAUS.values.add("4");
        
        dialCodeList.put("AUS", dialCodesForAUS);
    }
}
