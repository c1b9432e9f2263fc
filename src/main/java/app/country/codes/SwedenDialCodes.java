/*
 * Stores the "SWE" entry in the caller's map after filling a new StringSetHolder with two- and
 * three-digit strings.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SwedenDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForSWE = new StringSetHolder();
        
        dialCodesForSWE.values.add("676");
        dialCodesForSWE.values.add("675");
        // "77" is also added under ATG, ARM and YEM.
        dialCodesForSWE.values.add("77");
        dialCodesForSWE.values.add("252");
        
        dialCodesForSWE.values.add("674");
        dialCodesForSWE.values.add("673");
        
        // The two-digit strings all start with 7, and no three-digit string here begins with any
        // of them.
        dialCodesForSWE.values.add("376");
        dialCodesForSWE.values.add("70");
        dialCodesForSWE.values.add("71");
        dialCodesForSWE.values.add("519");
        dialCodesForSWE.values.add("72");
        dialCodesForSWE.values.add("518");
        dialCodesForSWE.values.add("73");
        dialCodesForSWE.values.add("254");
        dialCodesForSWE.values.add("74");
        dialCodesForSWE.values.add("76");
        
        dialCodeList.put("SWE", dialCodesForSWE);
    }
}
