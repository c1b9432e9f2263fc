/*
 * Adds the "ARM" entry to a caller-supplied map by filling a new StringSetHolder with literal
 * digit strings and putting it under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ArmeniaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForARM = new StringSetHolder();
        
        dialCodesForARM.values.add("98");
        dialCodesForARM.values.add("97");
        dialCodesForARM.values.add("96");
        dialCodesForARM.values.add("95");
        // The same string "77" is also added for ATG, SWE and YEM, but each key receives its own
        // holder.
        dialCodesForARM.values.add("77");
        dialCodesForARM.values.add("94");
        dialCodesForARM.values.add("93");
        dialCodesForARM.values.add("47");
        dialCodesForARM.values.add("91");
        dialCodesForARM.values.add("55");
        dialCodesForARM.values.add("9");
        dialCodesForARM.values.add("99");
        
        dialCodeList.put("ARM", dialCodesForARM);
    }
}
