/*
 * Builds the "POL" entry: a new StringSetHolder is filled with two-, three- and four-digit strings
 * in no sorted order and then put under that key in the caller's map, replacing any earlier
 * holder.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class PolandDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForPOL = new StringSetHolder();
        
        dialCodesForPOL.values.add("79");
        dialCodesForPOL.values.add("78");
        // Four-digit strings starting with "536" or "537" are added, but neither "536" nor "537"
        // itself, so the long forms stand alone.
        dialCodesForPOL.values.add("5370");
        dialCodesForPOL.values.add("5374");
        dialCodesForPOL.values.add("5373");
        dialCodesForPOL.values.add("5372");
        dialCodesForPOL.values.add("5371");
        // "66" is added further down as well, so this list holds both a two-digit string and a
        // three-digit one that begins with it.
        dialCodesForPOL.values.add("666");
        // "7390" and "7392" sit beside the three-digit "730" to "733", but "739" itself is not
        // added.
        dialCodesForPOL.values.add("7392");
        dialCodesForPOL.values.add("531");
        dialCodesForPOL.values.add("530");
        dialCodesForPOL.values.add("5368");
        dialCodesForPOL.values.add("5369");
        dialCodesForPOL.values.add("535");
        dialCodesForPOL.values.add("534");
        dialCodesForPOL.values.add("7390");
        dialCodesForPOL.values.add("533");
        dialCodesForPOL.values.add("532");
        dialCodesForPOL.values.add("64");
        dialCodesForPOL.values.add("539");
        dialCodesForPOL.values.add("538");
        dialCodesForPOL.values.add("60");
        dialCodesForPOL.values.add("66");
        dialCodesForPOL.values.add("69");
        dialCodesForPOL.values.add("5361");
        dialCodesForPOL.values.add("5360");
        dialCodesForPOL.values.add("5363");
        dialCodesForPOL.values.add("5362");
        dialCodesForPOL.values.add("5365");
        dialCodesForPOL.values.add("5364");
        dialCodesForPOL.values.add("5367");
        dialCodesForPOL.values.add("51");
        dialCodesForPOL.values.add("72");
        dialCodesForPOL.values.add("731");
        dialCodesForPOL.values.add("730");
        dialCodesForPOL.values.add("88");
        dialCodesForPOL.values.add("733");
        dialCodesForPOL.values.add("50");
        dialCodesForPOL.values.add("732");
        
        dialCodeList.put("POL", dialCodesForPOL);
    }
}
