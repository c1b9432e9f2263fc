/*
 * Builds the digit-string entry for key "ATG": a fresh StringSetHolder is filled with literal
 * strings and then stored in the caller's map, which is the only state this code touches.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AntiguaDialCodes {

    /**
     * The map must be non-null; a null map throws NullPointerException only at the final put,
     * after the holder has already been filled.
     */
    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForATG = new StringSetHolder();
        
        dialCodesForATG.values.add("781");
        dialCodesForATG.values.add("782");
        dialCodesForATG.values.add("764");
        dialCodesForATG.values.add("783");
        dialCodesForATG.values.add("784");
        // "77" and "72" are the only two-digit strings, and no three-digit entry here begins with
        // either of them.
        dialCodesForATG.values.add("77");
        dialCodesForATG.values.add("785");
        dialCodesForATG.values.add("786");
        dialCodesForATG.values.add("788");
        dialCodesForATG.values.add("789");
        dialCodesForATG.values.add("717");
        dialCodesForATG.values.add("716");
        dialCodesForATG.values.add("734");
        dialCodesForATG.values.add("464");
        dialCodesForATG.values.add("719");
        dialCodesForATG.values.add("718");
        dialCodesForATG.values.add("736");
        dialCodesForATG.values.add("72");
        dialCodesForATG.values.add("780");
        dialCodesForATG.values.add("732");
        
        dialCodeList.put("ATG", dialCodesForATG);
    }
}
