/*
 * Stores four prefix strings under "NER": "9" and the two-digit "21", "23" and "80". The caller's
 * map is updated in place.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NerPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("21");
        stringSet.values.add("23");
        stringSet.values.add("80");
        stringSet.values.add("9");
        codes.put("NER",stringSet);
    }
}
