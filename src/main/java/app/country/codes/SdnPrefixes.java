/*
 * Stores eight two-digit prefix strings under "SDN": 11, 12, 90–92, 95, 96 and 99. 93, 94, 97 and
 * 98 are not listed.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SdnPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("96");
        stringSet.values.add("95");
        stringSet.values.add("92");
        stringSet.values.add("91");
        stringSet.values.add("90");
        stringSet.values.add("99");
        stringSet.values.add("11");
        stringSet.values.add("12");
        codes.put("SDN",stringSet);
    }
}
