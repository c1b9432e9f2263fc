/*
 * Builds the "MRT" entry: a new StringSetHolder receives 27 two-digit strings between "20" and
 * "49", added in no sorted order, and the holder is then put into the caller's map under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MauritaniaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForMRT = new StringSetHolder();
        
        // Not every value in that span is added: "25", "35" and "45" never appear, so a caller
        // cannot treat this entry as a complete numeric range.
        dialCodesForMRT.values.add("49");
        dialCodesForMRT.values.add("48");
        dialCodesForMRT.values.add("44");
        dialCodesForMRT.values.add("47");
        dialCodesForMRT.values.add("46");
        dialCodesForMRT.values.add("22");
        dialCodesForMRT.values.add("36");
        dialCodesForMRT.values.add("23");
        dialCodesForMRT.values.add("33");
        dialCodesForMRT.values.add("24");
        dialCodesForMRT.values.add("34");
        dialCodesForMRT.values.add("39");
        dialCodesForMRT.values.add("26");
        dialCodesForMRT.values.add("27");
        dialCodesForMRT.values.add("37");
        dialCodesForMRT.values.add("28");
        dialCodesForMRT.values.add("38");
        dialCodesForMRT.values.add("29");
        dialCodesForMRT.values.add("21");
        dialCodesForMRT.values.add("20");
        dialCodesForMRT.values.add("43");
        dialCodesForMRT.values.add("30");
        dialCodesForMRT.values.add("42");
        dialCodesForMRT.values.add("41");
        dialCodesForMRT.values.add("32");
        dialCodesForMRT.values.add("40");
        dialCodesForMRT.values.add("31");
        
        // Replaces any earlier "MRT" holder.
        dialCodeList.put("MRT", dialCodesForMRT);
    }
}
