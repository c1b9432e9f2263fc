/*
 * Stores four prefix strings under "ISR": the single digits "5" and "6" and the three-digit "151"
 * and "153".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class IsrPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("153");
        stringSet.values.add("151");
        stringSet.values.add("6");
        stringSet.values.add("5");
        codes.put("ISR",stringSet);
    }
}
