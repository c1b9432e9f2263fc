/*
 * Stores nine prefix strings under "SEN" in the caller's map. They range from two digits up to the
 * seven-digit "7667569".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SenPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("78");
        // "76", listed below, is the leading part of both "7667569" and "76553". The short form
        // and both long forms are therefore all stored.
        stringSet.values.add("7667569");
        stringSet.values.add("77");
        stringSet.values.add("30");
        stringSet.values.add("70");
        stringSet.values.add("39");
        stringSet.values.add("76553");
        stringSet.values.add("76");
        stringSet.values.add("38");
        codes.put("SEN",stringSet);
    }
}
