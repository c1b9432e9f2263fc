/*
 * Builds a new holder of nine prefix strings and stores it under "BGR" in the caller's map. A
 * second call replaces the earlier holder rather than adding to it.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BgrPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("98");
        stringSet.values.add("48");
        stringSet.values.add("430");
        stringSet.values.add("439");
        stringSet.values.add("99");
        stringSet.values.add("87");
        stringSet.values.add("437");
        stringSet.values.add("88");
        stringSet.values.add("89");
        codes.put("BGR",stringSet);
    }
}
