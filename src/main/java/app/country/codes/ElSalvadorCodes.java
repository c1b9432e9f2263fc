/*
 * Builds a fresh holder, fills it with digit strings one add call at a time, and then stores it in
 * the caller's map under "SLV". The holder reaches the map only after every add has run, so this
 * call never leaves a half-filled "SLV" holder in the map. HashMap.put replaces rather than
 * merges, so a second call, or any other put of "SLV", drops the earlier holder. The map is a
 * plain HashMap, so threads that share it need outside synchronisation.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class ElSalvadorCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        // A new holder on each call means no entries carry over between calls; the class itself
        // keeps no state.
        StringSetHolder SlvCountryCodes = new StringSetHolder();
        // Entries are kept as text, so leading characters count exactly as written: "2646" and
        // "02646" would be two different entries. Apart from "7", every entry here begins with "2"
        // and has four or five characters.
        SlvCountryCodes.values.add("2646");
        SlvCountryCodes.values.add("26084");
        // Runs of neighbouring values, such as "23131" through "23139", are written out one add at
        // a time and in no fixed order, so extending a run means one more add line.
        SlvCountryCodes.values.add("23131");
        SlvCountryCodes.values.add("23132");
        SlvCountryCodes.values.add("24175");
        SlvCountryCodes.values.add("24177");
        SlvCountryCodes.values.add("24176");
        SlvCountryCodes.values.add("26082");
        SlvCountryCodes.values.add("26083");
        SlvCountryCodes.values.add("26080");
        SlvCountryCodes.values.add("26081");
        SlvCountryCodes.values.add("24178");
        SlvCountryCodes.values.add("24179");
        SlvCountryCodes.values.add("23136");
        SlvCountryCodes.values.add("23135");
        SlvCountryCodes.values.add("23134");
        SlvCountryCodes.values.add("23133");
        SlvCountryCodes.values.add("23139");
        SlvCountryCodes.values.add("23138");
        SlvCountryCodes.values.add("23137");
        SlvCountryCodes.values.add("2656");
        SlvCountryCodes.values.add("2323");
        // "7" is the only single-character entry in this list. The same string is also added under
        // other keys, such as "DJI", "JOR", "MDV" and "TZA", so a value alone does not tell which
        // key it came from.
        SlvCountryCodes.values.add("7");
        SlvCountryCodes.values.add("23065");
        SlvCountryCodes.values.add("23066");
        SlvCountryCodes.values.add("23064");
        SlvCountryCodes.values.add("26141");
        SlvCountryCodes.values.add("2455");
        SlvCountryCodes.values.add("2454");
        SlvCountryCodes.values.add("26145");
        SlvCountryCodes.values.add("26146");
        SlvCountryCodes.values.add("23530");
        SlvCountryCodes.values.add("23199");
        SlvCountryCodes.values.add("23015");
        SlvCountryCodes.values.add("23014");
        SlvCountryCodes.values.add("23013");
        SlvCountryCodes.values.add("23197");
        SlvCountryCodes.values.add("23198");
        SlvCountryCodes.values.add("23019");
        SlvCountryCodes.values.add("23018");
        SlvCountryCodes.values.add("23017");
        SlvCountryCodes.values.add("23016");
        SlvCountryCodes.values.add("26149");
        SlvCountryCodes.values.add("26148");
        SlvCountryCodes.values.add("26147");
        SlvCountryCodes.values.add("23524");
        SlvCountryCodes.values.add("23525");
        SlvCountryCodes.values.add("23522");
        SlvCountryCodes.values.add("26131");
        SlvCountryCodes.values.add("23523");
        SlvCountryCodes.values.add("26132");
        SlvCountryCodes.values.add("2634");
        // "21040" to "21044" sit beside the four-character "2100" to "2103", but there is no
        // "2104" entry, so the longer strings stand on their own and are not extensions of a
        // shorter entry.
        SlvCountryCodes.values.add("21042");
        SlvCountryCodes.values.add("23520");
        SlvCountryCodes.values.add("26133");
        SlvCountryCodes.values.add("21041");
        SlvCountryCodes.values.add("23521");
        SlvCountryCodes.values.add("26134");
        SlvCountryCodes.values.add("21040");
        SlvCountryCodes.values.add("23629");
        SlvCountryCodes.values.add("26135");
        SlvCountryCodes.values.add("22663");
        SlvCountryCodes.values.add("2100");
        SlvCountryCodes.values.add("22667");
        SlvCountryCodes.values.add("23528");
        SlvCountryCodes.values.add("22666");
        SlvCountryCodes.values.add("2300");
        SlvCountryCodes.values.add("22665");
        SlvCountryCodes.values.add("23526");
        SlvCountryCodes.values.add("22664");
        SlvCountryCodes.values.add("23527");
        SlvCountryCodes.values.add("23109");
        SlvCountryCodes.values.add("23108");
        SlvCountryCodes.values.add("26137");
        SlvCountryCodes.values.add("23105");
        SlvCountryCodes.values.add("26136");
        SlvCountryCodes.values.add("26139");
        SlvCountryCodes.values.add("21043");
        SlvCountryCodes.values.add("23107");
        SlvCountryCodes.values.add("26138");
        SlvCountryCodes.values.add("21044");
        SlvCountryCodes.values.add("23106");
        SlvCountryCodes.values.add("24139");
        SlvCountryCodes.values.add("24138");
        SlvCountryCodes.values.add("24137");
        SlvCountryCodes.values.add("24136");
        SlvCountryCodes.values.add("24135");
        SlvCountryCodes.values.add("26226");
        SlvCountryCodes.values.add("2103");
        SlvCountryCodes.values.add("26227");
        SlvCountryCodes.values.add("2101");
        SlvCountryCodes.values.add("26225");
        SlvCountryCodes.values.add("2102");
        SlvCountryCodes.values.add("26228");
        SlvCountryCodes.values.add("2502");
        SlvCountryCodes.values.add("26229");
        SlvCountryCodes.values.add("2615");
        SlvCountryCodes.values.add("2416");
        SlvCountryCodes.values.add("2415");
        // "26415" through "26419" form a complete run of five, added out of order, with "2416",
        // "2415" and "2411" mixed in among them.
        SlvCountryCodes.values.add("26418");
        SlvCountryCodes.values.add("26417");
        SlvCountryCodes.values.add("26416");
        SlvCountryCodes.values.add("26415");
        SlvCountryCodes.values.add("2411");
        SlvCountryCodes.values.add("26419");
        SlvCountryCodes.values.add("2512");
        SlvCountryCodes.values.add("23051");
        SlvCountryCodes.values.add("23050");
        SlvCountryCodes.values.add("2131");
        SlvCountryCodes.values.add("2130");
        SlvCountryCodes.values.add("23055");
        SlvCountryCodes.values.add("23054");
        SlvCountryCodes.values.add("23053");
        SlvCountryCodes.values.add("2355");
        SlvCountryCodes.values.add("23052");
        SlvCountryCodes.values.add("26105");
        SlvCountryCodes.values.add("26106");
        SlvCountryCodes.values.add("23571");
        SlvCountryCodes.values.add("26109");
        SlvCountryCodes.values.add("26107");
        SlvCountryCodes.values.add("26108");
        SlvCountryCodes.values.add("23056");
        SlvCountryCodes.values.add("23057");
        // "24419" is added just before "24421" through "24429", but "24420" is never added, so the
        // two groups do not join.
        SlvCountryCodes.values.add("24419");
        SlvCountryCodes.values.add("24126");
        SlvCountryCodes.values.add("24125");
        SlvCountryCodes.values.add("24128");
        SlvCountryCodes.values.add("24127");
        SlvCountryCodes.values.add("24129");
        SlvCountryCodes.values.add("24425");
        SlvCountryCodes.values.add("24424");
        SlvCountryCodes.values.add("24427");
        SlvCountryCodes.values.add("24426");
        SlvCountryCodes.values.add("24421");
        SlvCountryCodes.values.add("24423");
        SlvCountryCodes.values.add("24422");
        SlvCountryCodes.values.add("24429");
        SlvCountryCodes.values.add("24428");
        // The return value of put, which is the holder previously stored under "SLV" or null, is
        // ignored.
        map.put("SLV", SlvCountryCodes);
    }
}
