/*
 * Puts a new StringSetHolder with the one string "696" under "MTQ" in the caller's map, replacing
 * any earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MartiniqueDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForMTQ = new StringSetHolder();
        
        dialCodesForMTQ.values.add("696");
        
        dialCodeList.put("MTQ", dialCodesForMTQ);
    }
}
