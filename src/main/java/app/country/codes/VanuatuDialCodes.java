/*
 * Fills a new StringSetHolder with the single digits "5", "6" and "7", two-digit strings in the
 * forties and "30", then stores it under "VUT" in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class VanuatuDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForVUT = new StringSetHolder();
        
        // "4" itself is not added, so no single digit here is a leading part of a two-digit entry.
        dialCodesForVUT.values.add("49");
        dialCodesForVUT.values.add("45");
        dialCodesForVUT.values.add("43");
        dialCodesForVUT.values.add("30");
        dialCodesForVUT.values.add("7");
        dialCodesForVUT.values.add("44");
        dialCodesForVUT.values.add("42");
        dialCodesForVUT.values.add("6");
        dialCodesForVUT.values.add("47");
        dialCodesForVUT.values.add("41");
        dialCodesForVUT.values.add("5");
        dialCodesForVUT.values.add("46");
        dialCodesForVUT.values.add("40");
        
        dialCodeList.put("VUT", dialCodesForVUT);
    }
}
