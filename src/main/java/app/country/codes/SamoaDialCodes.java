/*
 * Puts a new StringSetHolder holding "7" and "84" under "WSM" in the caller's map, replacing any
 * earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SamoaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForWSM = new StringSetHolder();
        
        dialCodesForWSM.values.add("7");
        dialCodesForWSM.values.add("84");
        
        dialCodeList.put("WSM", dialCodesForWSM);
    }
}
