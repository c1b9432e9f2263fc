/*
 * Registers the "AUT" entry in the caller's map: a new StringSetHolder receives two- and
 * three-digit strings and is then put under that key.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AustriaDialCodes {

    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForAUT = new StringSetHolder();
        
        // "668" is also added under HKG.
        dialCodesForAUT.values.add("668");
        dialCodesForAUT.values.add("67");
        dialCodesForAUT.values.add("659");
        dialCodesForAUT.values.add("669");
        dialCodesForAUT.values.add("69");
        dialCodesForAUT.values.add("657");
        dialCodesForAUT.values.add("68");
        dialCodesForAUT.values.add("651");
        dialCodesForAUT.values.add("660");
        dialCodesForAUT.values.add("661");
        dialCodesForAUT.values.add("652");
        dialCodesForAUT.values.add("644");
        
        dialCodesForAUT.values.add("663");
        dialCodesForAUT.values.add("650");
        dialCodesForAUT.values.add("664");
        dialCodesForAUT.values.add("655");
        dialCodesForAUT.values.add("665");
        dialCodesForAUT.values.add("666");
        dialCodesForAUT.values.add("653");
        dialCodesForAUT.values.add("667");
        
        // HashMap.put replaces whatever holder was already stored for "AUT", so calling this
        // method twice leaves only the second holder, with the same contents.
        dialCodeList.put("AUT", dialCodesForAUT);
    }
}
