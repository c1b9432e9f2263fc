/*
 * Puts a new StringSetHolder holding "5", "82" and "81" into the caller's map under "EST",
 * replacing any earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EstoniaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForEST = new StringSetHolder();
        
        dialCodesForEST.values.add("5");
        dialCodesForEST.values.add("82");
        dialCodesForEST.values.add("81");
        
        dialCodeList.put("EST", dialCodesForEST);
    }
}
