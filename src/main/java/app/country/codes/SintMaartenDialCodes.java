/*
 * Builds the "SXM" entry: a new StringSetHolder gets three-digit strings that start with 5 plus
 * the two-digit "55", and is then stored under that key in the caller's map.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SintMaartenDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForSXM = new StringSetHolder();
        
        dialCodesForSXM.values.add("580");
        dialCodesForSXM.values.add("581");
        // No three-digit entry here begins with "55", so this string is not a leading part of any
        // other.
        dialCodesForSXM.values.add("55");
        dialCodesForSXM.values.add("522");
        dialCodesForSXM.values.add("512");
        dialCodesForSXM.values.add("521");
        dialCodesForSXM.values.add("524");
        dialCodesForSXM.values.add("510");
        dialCodesForSXM.values.add("523");
        dialCodesForSXM.values.add("520");
        dialCodesForSXM.values.add("529");
        dialCodesForSXM.values.add("586");
        dialCodesForSXM.values.add("587");
        dialCodesForSXM.values.add("526");
        dialCodesForSXM.values.add("588");
        dialCodesForSXM.values.add("528");
        dialCodesForSXM.values.add("527");
        
        // Replaces any earlier "SXM" holder.
        dialCodeList.put("SXM", dialCodesForSXM);
    }
}
