/*
 * Stores seven prefix strings under "TKM". Four of them, "2221", "3221", "4221" and "5221", differ
 * only in their first digit. The others are "122", "2431" and "6".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TkmPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("5221");
        stringSet.values.add("2221");
        stringSet.values.add("122");
        stringSet.values.add("6");
        stringSet.values.add("2431");
        stringSet.values.add("4221");
        stringSet.values.add("3221");
        codes.put("TKM",stringSet);
    }
}
