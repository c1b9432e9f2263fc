/*
 * Stores six prefix strings of one or two digits under "BHR". The map belongs to the caller, so
 * this call changes shared state and overwrites any earlier "BHR" entry.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BhrPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("3");
        stringSet.values.add("66");
        stringSet.values.add("7");
        stringSet.values.add("9");
        stringSet.values.add("8");
        stringSet.values.add("13");
        codes.put("BHR",stringSet);
    }
}
