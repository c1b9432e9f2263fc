/*
 * Fills a new holder with three-character digit strings and stores it in the caller's map under
 * "DMA". The holder is a local created on each call, so each call yields a separate object, and
 * the earlier holder under "DMA" is replaced rather than extended.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class DominicaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder DmaCountryCodes = new StringSetHolder();
        // Entries are added in no numeric order: "316" comes before "245", and "265" is added
        // last.
        DmaCountryCodes.values.add("225");
        DmaCountryCodes.values.add("316");
        DmaCountryCodes.values.add("317");
        DmaCountryCodes.values.add("315");
        DmaCountryCodes.values.add("295");
        DmaCountryCodes.values.add("285");
        DmaCountryCodes.values.add("275");
        DmaCountryCodes.values.add("276");
        DmaCountryCodes.values.add("277");
        DmaCountryCodes.values.add("612");
        DmaCountryCodes.values.add("611");
        DmaCountryCodes.values.add("614");
        DmaCountryCodes.values.add("245");
        DmaCountryCodes.values.add("613");
        DmaCountryCodes.values.add("616");
        DmaCountryCodes.values.add("421");
        DmaCountryCodes.values.add("615");
        DmaCountryCodes.values.add("420");
        DmaCountryCodes.values.add("617");
        DmaCountryCodes.values.add("235");
        DmaCountryCodes.values.add("266");
        DmaCountryCodes.values.add("265");
        map.put("DMA", DmaCountryCodes);
    }
}
