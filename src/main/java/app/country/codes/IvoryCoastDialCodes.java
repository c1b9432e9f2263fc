/*
 * Registers the "CIV" entry: a new StringSetHolder is filled with two-character strings, some with
 * a leading zero, and put into the caller's map under that key, replacing any earlier holder
 * there.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IvoryCoastDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForCIV = new StringSetHolder();
        
        dialCodesForCIV.values.add("58");
        dialCodesForCIV.values.add("57");
        dialCodesForCIV.values.add("56");
        dialCodesForCIV.values.add("55");
        dialCodesForCIV.values.add("41");
        dialCodesForCIV.values.add("40");
        dialCodesForCIV.values.add("65");
        dialCodesForCIV.values.add("60");
        dialCodesForCIV.values.add("61");
        dialCodesForCIV.values.add("67");
        dialCodesForCIV.values.add("49");
        dialCodesForCIV.values.add("66");
        dialCodesForCIV.values.add("48");
        dialCodesForCIV.values.add("69");
        // "01" to "09" are all added and keep their leading zero because they are strings; stored
        // as numbers, "08" and "8" would collapse into one value.
        dialCodesForCIV.values.add("08");
        dialCodesForCIV.values.add("45");
        dialCodesForCIV.values.add("44");
        dialCodesForCIV.values.add("09");
        dialCodesForCIV.values.add("47");
        dialCodesForCIV.values.add("46");
        dialCodesForCIV.values.add("04");
        dialCodesForCIV.values.add("05");
        dialCodesForCIV.values.add("06");
        dialCodesForCIV.values.add("07");
        dialCodesForCIV.values.add("01");
        dialCodesForCIV.values.add("02");
        dialCodesForCIV.values.add("03");
        
        dialCodeList.put("CIV", dialCodesForCIV);
    }
}
