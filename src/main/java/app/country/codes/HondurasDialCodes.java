/*
 * Stores a new StringSetHolder holding "3", "9", "72", "8" and "74" in the caller's map under
 * "HND", replacing any prior entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class HondurasDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForHND = new StringSetHolder();
        
        dialCodesForHND.values.add("3");
        dialCodesForHND.values.add("9");
        dialCodesForHND.values.add("72");
        dialCodesForHND.values.add("8");
        dialCodesForHND.values.add("74");
        
        dialCodeList.put("HND", dialCodesForHND);
    }
}
