/*
 * Stores ten prefix strings under "MAR": the one-digit "6" and nine three-digit values from 526 to
 * 553. No three-digit value starts with 6, so "6" overlaps nothing.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MarPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("540");
        stringSet.values.add("534");
        stringSet.values.add("6");
        stringSet.values.add("546");
        stringSet.values.add("533");
        stringSet.values.add("547");
        stringSet.values.add("526");
        stringSet.values.add("553");
        stringSet.values.add("550");
        stringSet.values.add("527");
        codes.put("MAR",stringSet);
    }
}
