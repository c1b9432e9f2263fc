/*
 * Registers the "ZAF" entry: literal two- and three-digit strings are added to a new
 * StringSetHolder, which is then put into the caller's map under that key, replacing any earlier
 * holder.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class SouthAfricaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForZAF = new StringSetHolder();
        
        // The three-digit strings here start with "81" or "60", and neither of those two-digit
        // strings is added, so no entry is a leading part of another.
        dialCodesForZAF.values.add("811");
        dialCodesForZAF.values.add("812");
        dialCodesForZAF.values.add("79");
        dialCodesForZAF.values.add("813");
        dialCodesForZAF.values.add("78");
        dialCodesForZAF.values.add("814");
        dialCodesForZAF.values.add("815");
        dialCodesForZAF.values.add("817");
        dialCodesForZAF.values.add("818");
        dialCodesForZAF.values.add("810");
        
        // "603" to "609" also appear under HKG.
        dialCodesForZAF.values.add("609");
        dialCodesForZAF.values.add("82");
        dialCodesForZAF.values.add("608");
        dialCodesForZAF.values.add("83");
        dialCodesForZAF.values.add("71");
        dialCodesForZAF.values.add("607");
        dialCodesForZAF.values.add("606");
        dialCodesForZAF.values.add("72");
        dialCodesForZAF.values.add("73");
        dialCodesForZAF.values.add("605");
        dialCodesForZAF.values.add("74");
        dialCodesForZAF.values.add("604");
        dialCodesForZAF.values.add("84");
        dialCodesForZAF.values.add("603");
        dialCodesForZAF.values.add("76");
        
        dialCodeList.put("ZAF", dialCodesForZAF);
    }
}
