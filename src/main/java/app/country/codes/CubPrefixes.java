/*
 * Fills one holder with prefix strings of one to six digits and stores it under "CUB" in the
 * caller's map, overwriting any earlier holder for that key. The values are strings of differing
 * lengths, listed in no sorted or grouped order.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CubPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("45679");
        stringSet.values.add("4128");
        stringSet.values.add("31466");
        stringSet.values.add("45249");
        // "332668" and "332669" start a run that continues through "332672"–"332679" further down.
        // "332670" and "332671" are not in the list, so the run is not continuous.
        stringSet.values.add("332668");
        stringSet.values.add("332669");
        stringSet.values.add("45616");
        stringSet.values.add("728");
        stringSet.values.add("7892");
        stringSet.values.add("332672");
        stringSet.values.add("7890");
        stringSet.values.add("7891");
        stringSet.values.add("234277");
        stringSet.values.add("7270");
        stringSet.values.add("322591");
        stringSet.values.add("24419");
        stringSet.values.add("2461");
        stringSet.values.add("24417");
        stringSet.values.add("332679");
        stringSet.values.add("213556");
        stringSet.values.add("332678");
        stringSet.values.add("332677");
        stringSet.values.add("332676");
        stringSet.values.add("750");
        stringSet.values.add("332675");
        stringSet.values.add("234278");
        stringSet.values.add("751");
        stringSet.values.add("432558");
        stringSet.values.add("332674");
        stringSet.values.add("332673");
        stringSet.values.add("4138");
        stringSet.values.add("775");
        stringSet.values.add("22688");
        stringSet.values.add("82749");
        stringSet.values.add("756");
        stringSet.values.add("46319");
        stringSet.values.add("7268");
        stringSet.values.add("7885");
        stringSet.values.add("7886");
        stringSet.values.add("7880");
        stringSet.values.add("7264");
        // The one-digit "5" is the shortest value. No other entry here begins with 5, so it does
        // not overlap any longer value.
        stringSet.values.add("5");
        stringSet.values.add("7263");
        stringSet.values.add("333089");
        stringSet.values.add("333088");
        stringSet.values.add("234281");
        stringSet.values.add("42210");
        stringSet.values.add("234282");
        // The holder is stored only after all values are added. put replaces any existing "CUB"
        // holder, so entries from an earlier call are not kept.
        codes.put("CUB",stringSet);
    }
}
