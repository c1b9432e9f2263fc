/*
 * Creates a new holder, adds entries of one, two or three characters, and then stores the filled
 * holder in the caller's map under "JAM". The holder goes into the map only after the last add,
 * and HashMap.put replaces any holder already kept under "JAM" instead of combining the two.
 * Because the holder is built fresh on each call, repeated calls give separate objects with the
 * same contents.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class JamaicaCodes {
    public static void addCodes(HashMap<String, StringSetHolder> map) {
        StringSetHolder JamCountryCodes = new StringSetHolder();
        // Entries are stored as text in no numeric order; two-character values such as "43" and
        // "42" are interleaved with three-character ones such as "806".
        JamCountryCodes.values.add("806");
        JamCountryCodes.values.add("807");
        JamCountryCodes.values.add("804");
        JamCountryCodes.values.add("805");
        JamCountryCodes.values.add("43");
        JamCountryCodes.values.add("42");
        JamCountryCodes.values.add("40");
        JamCountryCodes.values.add("24");
        JamCountryCodes.values.add("25");
        JamCountryCodes.values.add("26");
        JamCountryCodes.values.add("28");
        JamCountryCodes.values.add("29");
        JamCountryCodes.values.add("275");
        // "3" is the only one-character entry in this list, and no other entry here starts with
        // "3".
        JamCountryCodes.values.add("3");
        JamCountryCodes.values.add("276");
        JamCountryCodes.values.add("277");
        JamCountryCodes.values.add("278");
        JamCountryCodes.values.add("279");
        JamCountryCodes.values.add("210");
        JamCountryCodes.values.add("418");
        JamCountryCodes.values.add("417");
        JamCountryCodes.values.add("416");
        JamCountryCodes.values.add("919");
        JamCountryCodes.values.add("621");
        JamCountryCodes.values.add("419");
        JamCountryCodes.values.add("410");
        JamCountryCodes.values.add("819");
        JamCountryCodes.values.add("414");
        JamCountryCodes.values.add("413");
        JamCountryCodes.values.add("412");
        JamCountryCodes.values.add("812");
        JamCountryCodes.values.add("813");
        JamCountryCodes.values.add("814");
        JamCountryCodes.values.add("815");
        JamCountryCodes.values.add("816");
        JamCountryCodes.values.add("817");
        JamCountryCodes.values.add("818");
        // Each of the strings from "790" through "799" added here starts with "79", and "79" is
        // also added on its own further down, so both the two- and three-character forms are
        // present.
        JamCountryCodes.values.add("799");
        JamCountryCodes.values.add("798");
        JamCountryCodes.values.add("797");
        JamCountryCodes.values.add("796");
        JamCountryCodes.values.add("793");
        JamCountryCodes.values.add("810");
        JamCountryCodes.values.add("792");
        JamCountryCodes.values.add("522");
        JamCountryCodes.values.add("790");
        JamCountryCodes.values.add("997");
        JamCountryCodes.values.add("521");
        JamCountryCodes.values.add("791");
        JamCountryCodes.values.add("524");
        JamCountryCodes.values.add("995");
        JamCountryCodes.values.add("990");
        JamCountryCodes.values.add("520");
        JamCountryCodes.values.add("909");
        JamCountryCodes.values.add("809");
        JamCountryCodes.values.add("808");
        JamCountryCodes.values.add("529");
        JamCountryCodes.values.add("526");
        JamCountryCodes.values.add("618");
        JamCountryCodes.values.add("88");
        JamCountryCodes.values.add("528");
        JamCountryCodes.values.add("999");
        JamCountryCodes.values.add("89");
        JamCountryCodes.values.add("527");
        JamCountryCodes.values.add("619");
        // "781" through "789", with "785" and "786" absent, all begin with "78", and "78" is
        // itself added separately two lines below.
        JamCountryCodes.values.add("781");
        JamCountryCodes.values.add("79");
        JamCountryCodes.values.add("782");
        JamCountryCodes.values.add("78");
        JamCountryCodes.values.add("783");
        JamCountryCodes.values.add("77");
        JamCountryCodes.values.add("784");
        JamCountryCodes.values.add("648");
        JamCountryCodes.values.add("787");
        JamCountryCodes.values.add("649");
        JamCountryCodes.values.add("788");
        JamCountryCodes.values.add("789");
        JamCountryCodes.values.add("700");
        JamCountryCodes.values.add("82");
        JamCountryCodes.values.add("83");
        JamCountryCodes.values.add("86");
        JamCountryCodes.values.add("707");
        JamCountryCodes.values.add("87");
        JamCountryCodes.values.add("84");
        JamCountryCodes.values.add("85");
        JamCountryCodes.values.add("505");
        JamCountryCodes.values.add("506");
        JamCountryCodes.values.add("503");
        JamCountryCodes.values.add("504");
        JamCountryCodes.values.add("509");
        JamCountryCodes.values.add("507");
        JamCountryCodes.values.add("508");
        JamCountryCodes.values.add("668");
        JamCountryCodes.values.add("669");
        JamCountryCodes.values.add("59");
        JamCountryCodes.values.add("58");
        JamCountryCodes.values.add("57");
        JamCountryCodes.values.add("56");
        JamCountryCodes.values.add("665");
        JamCountryCodes.values.add("667");
        JamCountryCodes.values.add("558");
        JamCountryCodes.values.add("559");
        JamCountryCodes.values.add("556");
        JamCountryCodes.values.add("557");
        JamCountryCodes.values.add("554");
        JamCountryCodes.values.add("552");
        JamCountryCodes.values.add("553");
        JamCountryCodes.values.add("550");
        JamCountryCodes.values.add("551");
        JamCountryCodes.values.add("49");
        JamCountryCodes.values.add("48");
        JamCountryCodes.values.add("45");
        JamCountryCodes.values.add("44");
        JamCountryCodes.values.add("47");
        JamCountryCodes.values.add("46");
        JamCountryCodes.values.add("53");
        JamCountryCodes.values.add("54");
        // Reaching this line requires a non-null map; otherwise the fully built holder is never
        // stored, and NullPointerException is thrown.
        map.put("JAM", JamCountryCodes);
    }
}
