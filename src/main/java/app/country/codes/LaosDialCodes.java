/*
 * Puts a new StringSetHolder holding only "20" into the caller's map under "LAO", replacing any
 * earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LaosDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForLAO = new StringSetHolder();
        
        dialCodesForLAO.values.add("20");
        
        dialCodeList.put("LAO", dialCodesForLAO);
    }
}
