/*
 * Stores the "LBN" entry in the caller's map after filling a new StringSetHolder with one-, two-
 * and three-digit strings.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class LebanonDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForLBN = new StringSetHolder();
        
        // "764", "788" and "789" are also added for ATG; each key gets its own holder.
        dialCodesForLBN.values.add("763");
        dialCodesForLBN.values.add("764");
        dialCodesForLBN.values.add("765");
        dialCodesForLBN.values.add("766");
        dialCodesForLBN.values.add("760");
        dialCodesForLBN.values.add("761");
        dialCodesForLBN.values.add("788");
        dialCodesForLBN.values.add("789");
        dialCodesForLBN.values.add("767");
        dialCodesForLBN.values.add("768");
        dialCodesForLBN.values.add("769");
        // "3" is the only single digit, and no other entry here begins with "3".
        dialCodesForLBN.values.add("3");
        dialCodesForLBN.values.add("791");
        
        dialCodesForLBN.values.add("70");
        dialCodesForLBN.values.add("71");
        
        dialCodeList.put("LBN", dialCodesForLBN);
    }
}
