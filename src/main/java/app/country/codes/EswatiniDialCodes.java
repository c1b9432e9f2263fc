/*
 * Stores a new StringSetHolder holding "7" and "6" under "SWZ" in the caller's map, overwriting
 * any prior entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EswatiniDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForSWZ = new StringSetHolder();
        
        dialCodesForSWZ.values.add("7");
        dialCodesForSWZ.values.add("6");
        
        dialCodeList.put("SWZ", dialCodesForSWZ);
    }
}
