/*
 * Stores a new StringSetHolder under "PSE" in the caller's map after adding one-, two- and
 * four-digit strings.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PalestineDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForPSE = new StringSetHolder();
        
        dialCodesForPSE.values.add("6");
        dialCodesForPSE.values.add("5");
        // "05" and "5" are different strings, so both are stored.
        dialCodesForPSE.values.add("05");
        dialCodesForPSE.values.add("1535");
        dialCodesForPSE.values.add("1515");
        
        dialCodeList.put("PSE", dialCodesForPSE);
    }
}
