/*
 * Puts a new StringSetHolder holding "97", "96" and "95" under "ZMB" in the caller's map,
 * replacing any earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ZambiaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForZMB = new StringSetHolder();
        
        dialCodesForZMB.values.add("97");
        dialCodesForZMB.values.add("96");
        dialCodesForZMB.values.add("95");
        
        dialCodeList.put("ZMB", dialCodesForZMB);
    }
}
