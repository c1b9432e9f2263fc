/*
 * Stores fourteen prefix strings under "NCL": the single digit "9" and two-digit values covering
 * 75–79, 81–87 and 89. 80 and 88 are not listed. No two-digit value starts with 9, so "9" overlaps
 * none of them.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NclPrefixes {
    /**
     * The parameter type is written without a space after the comma, but it is the same
     * HashMap<String, StringSetHolder> type the other fill methods take.
     */
    public static void fill(HashMap<String,StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("79");
        stringSet.values.add("78");
        stringSet.values.add("77");
        stringSet.values.add("82");
        stringSet.values.add("83");
        stringSet.values.add("9");
        stringSet.values.add("81");
        stringSet.values.add("86");
        stringSet.values.add("87");
        stringSet.values.add("75");
        stringSet.values.add("84");
        stringSet.values.add("89");
        stringSet.values.add("76");
        stringSet.values.add("85");
        codes.put("NCL",stringSet);
    }
}
