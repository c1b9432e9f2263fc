/*
 * Puts a new StringSetHolder whose only string is "9" into the caller's map under "ETH", replacing
 * any earlier entry for that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class EthiopiaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForETH = new StringSetHolder();
        
        dialCodesForETH.values.add("9");
        
        dialCodeList.put("ETH", dialCodesForETH);
    }
}
