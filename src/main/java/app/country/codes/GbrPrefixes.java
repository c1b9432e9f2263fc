/*
 * Stores one holder of nine prefix strings under "GBR": the single digit "7", the four-digit
 * "8368", and three-digit values from 843 to 873. No value here starts with 7 except "7" itself.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GbrPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("843");
        stringSet.values.add("7");
        stringSet.values.add("873");
        stringSet.values.add("8368");
        stringSet.values.add("871");
        stringSet.values.add("872");
        stringSet.values.add("845");
        stringSet.values.add("870");
        stringSet.values.add("844");
        codes.put("GBR",stringSet);
    }
}
