/*
 * Builds one holder of 28 prefix strings for "GEO" and puts it into the caller's map, replacing
 * any earlier holder for that key. The list mixes two-digit values with three-digit ones starting
 * with 56 or 59.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GeoPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("78");
        stringSet.values.add("58");
        stringSet.values.add("57");
        stringSet.values.add("55");
        stringSet.values.add("14");
        stringSet.values.add("99");
        stringSet.values.add("98");
        // The three-digit run "591"–"593" and "595"–"599" starts with "59", and "568" starts with
        // "56". Neither "59" nor "56" is listed, so no two-digit entry is the leading part of a
        // three-digit one.
        stringSet.values.add("595");
        stringSet.values.add("97");
        stringSet.values.add("597");
        stringSet.values.add("96");
        stringSet.values.add("596");
        stringSet.values.add("95");
        stringSet.values.add("68");
        stringSet.values.add("599");
        stringSet.values.add("598");
        stringSet.values.add("93");
        stringSet.values.add("92");
        stringSet.values.add("91");
        stringSet.values.add("90");
        stringSet.values.add("51");
        stringSet.values.add("70");
        stringSet.values.add("71");
        stringSet.values.add("568");
        stringSet.values.add("74");
        stringSet.values.add("591");
        stringSet.values.add("592");
        stringSet.values.add("593");
        codes.put("GEO",stringSet);
    }
}
