/*
 * Fills a new StringSetHolder with "98", "97", "96", "99" and the six-character "951000", then
 * stores it under "PRY" in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ParaguayDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForPRY = new StringSetHolder();
        
        dialCodesForPRY.values.add("98");
        dialCodesForPRY.values.add("97");
        dialCodesForPRY.values.add("96");
        
        dialCodesForPRY.values.add("99");
        
        // No shorter entry in this list begins "951000", so it stands alone.
        dialCodesForPRY.values.add("951000");
        
        dialCodeList.put("PRY", dialCodesForPRY);
    }
}
