/*
 * Stores ten two-digit prefix strings under "GHA": 20, 23, 24 and 26–29 from the 20s, and 50, 54
 * and 57 from the 50s. Any earlier "GHA" holder is replaced.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GhaPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("20");
        stringSet.values.add("57");
        stringSet.values.add("23");
        stringSet.values.add("24");
        stringSet.values.add("54");
        stringSet.values.add("26");
        stringSet.values.add("27");
        stringSet.values.add("28");
        stringSet.values.add("50");
        stringSet.values.add("29");
        codes.put("GHA",stringSet);
    }
}
