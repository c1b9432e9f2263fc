/*
 * Builds the "HKG" entry: a new StringSetHolder is filled with literal digit strings of two, three
 * and five characters and is then put into the caller's map under that key. The caller's map is
 * the only state changed, and HashMap.put replaces any holder already stored for "HKG".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class HongKongDialCodes {

    /**
     * Work stays on the local holder until the last line, so a null map fails with
     * NullPointerException only after all strings have been added to a holder that is then
     * discarded.
     */
    public static void fillDialCodes(HashMap<String, StringSetHolder> dialCodeList) {
        StringSetHolder dialCodesForHKG = new StringSetHolder();
        
        // No string in this list is a leading part of another: the three-digit groups start with
        // 60, 66, 17, 90 and 91, none of which is added as a two-digit string, and neither "172"
        // nor "174" is added for the five-digit entries.
        dialCodesForHKG.values.add("17218");
        dialCodesForHKG.values.add("601");
        dialCodesForHKG.values.add("609");
        
        dialCodesForHKG.values.add("82");
        dialCodesForHKG.values.add("83");
        dialCodesForHKG.values.add("608");
        dialCodesForHKG.values.add("607");
        
        dialCodesForHKG.values.add("81");
        dialCodesForHKG.values.add("606");
        
        dialCodesForHKG.values.add("86");
        dialCodesForHKG.values.add("605");
        dialCodesForHKG.values.add("87");
        
        dialCodesForHKG.values.add("604");
        dialCodesForHKG.values.add("84");
        dialCodesForHKG.values.add("603");
        dialCodesForHKG.values.add("85");
        dialCodesForHKG.values.add("602");
        
        dialCodesForHKG.values.add("67");
        dialCodesForHKG.values.add("69");
        dialCodesForHKG.values.add("68");
        // "668" is also added for AUT, just as "603" to "609" are added for ZAF; each key still
        // has its own holder.
        dialCodesForHKG.values.add("668");
        
        dialCodesForHKG.values.add("59");
        dialCodesForHKG.values.add("56");
        dialCodesForHKG.values.add("179");
        dialCodesForHKG.values.add("178");
        dialCodesForHKG.values.add("177");
        dialCodesForHKG.values.add("176");
        dialCodesForHKG.values.add("170");
        
        dialCodesForHKG.values.add("171");
        dialCodesForHKG.values.add("175");
        dialCodesForHKG.values.add("919");
        dialCodesForHKG.values.add("918");
        dialCodesForHKG.values.add("173");
        
        dialCodesForHKG.values.add("64");
        dialCodesForHKG.values.add("65");
        dialCodesForHKG.values.add("62");
        dialCodesForHKG.values.add("63");
        dialCodesForHKG.values.add("99");
        
        dialCodesForHKG.values.add("61");
        dialCodesForHKG.values.add("49");
        dialCodesForHKG.values.add("98");
        dialCodesForHKG.values.add("48");
        dialCodesForHKG.values.add("97");
        dialCodesForHKG.values.add("96");
        dialCodesForHKG.values.add("95");
        dialCodesForHKG.values.add("94");
        dialCodesForHKG.values.add("93");
        dialCodesForHKG.values.add("92");
        dialCodesForHKG.values.add("914");
        dialCodesForHKG.values.add("915");
        dialCodesForHKG.values.add("916");
        dialCodesForHKG.values.add("917");
        dialCodesForHKG.values.add("910");
        dialCodesForHKG.values.add("912");
        dialCodesForHKG.values.add("913");
        
        // The strings "901" to "909" are all present, spread over the following lines rather than
        // kept together.
        dialCodesForHKG.values.add("908");
        
        dialCodesForHKG.values.add("907");
        dialCodesForHKG.values.add("909");
        dialCodesForHKG.values.add("904");
        dialCodesForHKG.values.add("51");
        dialCodesForHKG.values.add("17421");
        dialCodesForHKG.values.add("903");
        dialCodesForHKG.values.add("906");
        dialCodesForHKG.values.add("53");
        dialCodesForHKG.values.add("905");
        dialCodesForHKG.values.add("54");
        dialCodesForHKG.values.add("902");
        
        dialCodesForHKG.values.add("88");
        
        dialCodesForHKG.values.add("901");
        
        dialCodesForHKG.values.add("89");
        
        // Replaces any earlier "HKG" holder in the map.
        dialCodeList.put("HKG", dialCodesForHKG);
    }
}
