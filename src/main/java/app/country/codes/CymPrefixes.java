/*
 * Collects prefix strings, mostly three digits starting with 2, 5, 6 or 9, into one new holder and
 * stores it under "CYM" in the caller's map. A later call replaces this holder rather than merging
 * with it.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CymPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("646");
        stringSet.values.add("647");
        stringSet.values.add("649");
        stringSet.values.add("927");
        stringSet.values.add("928");
        stringSet.values.add("925");
        stringSet.values.add("926");
        stringSet.values.add("645");
        stringSet.values.add("923");
        stringSet.values.add("924");
        stringSet.values.add("640");
        stringSet.values.add("922");
        stringSet.values.add("623");
        stringSet.values.add("919");
        stringSet.values.add("625");
        stringSet.values.add("517");
        stringSet.values.add("249");
        // "99" is one of only two two-digit values, along with "32" below. No three-digit entry
        // here starts with "99" or "32", so neither overlaps a longer value. "99" is also in the
        // "BGR" and "GEO" lists.
        stringSet.values.add("99");
        stringSet.values.add("516");
        stringSet.values.add("550");
        stringSet.values.add("629");
        stringSet.values.add("514");
        // "930" and "936"–"939" are listed, but "931"–"935" are not. Adding one means adding
        // another add line before the put at the end.
        stringSet.values.add("930");
        stringSet.values.add("229");
        stringSet.values.add("916");
        stringSet.values.add("917");
        stringSet.values.add("936");
        stringSet.values.add("937");
        stringSet.values.add("938");
        stringSet.values.add("939");
        stringSet.values.add("929");
        stringSet.values.add("32");
        stringSet.values.add("546");
        stringSet.values.add("545");
        stringSet.values.add("548");
        stringSet.values.add("529");
        stringSet.values.add("547");
        stringSet.values.add("616");
        stringSet.values.add("549");
        stringSet.values.add("526");
        stringSet.values.add("525");
        stringSet.values.add("617");
        stringSet.values.add("527");
        codes.put("CYM",stringSet);
    }
}
