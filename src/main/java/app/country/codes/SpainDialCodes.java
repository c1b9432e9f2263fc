/*
 * Puts a new StringSetHolder holding "7" and "6" under "ESP" in the caller's map, replacing any
 * earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SpainDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForESP = new StringSetHolder();
        
        dialCodesForESP.values.add("7");
        dialCodesForESP.values.add("6");
        
        dialCodeList.put("ESP", dialCodesForESP);
    }
}
