/*
 * Puts a new StringSetHolder holding only "8" into the caller's map under "MOZ", replacing any
 * earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MozambiqueDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForMOZ = new StringSetHolder();
        
        dialCodesForMOZ.values.add("8");
        
        dialCodeList.put("MOZ", dialCodesForMOZ);
    }
}
