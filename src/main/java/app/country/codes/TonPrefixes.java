/*
 * Builds one holder of 36 prefix strings and stores it under "TON" in the caller's map, replacing
 * any earlier holder. The list holds the single digits "1" and "9" plus two-digit values.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TonPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        // The two-digit values cover 45–49, 52–59, 61–69, 72–78, 81, 82 and 87–89. With "1" and
        // "9" that gives 5 + 8 + 9 + 7 + 2 + 3 + 2 = 36 entries. No two-digit value starts with 1
        // or 9.
        stringSet.values.add("78");
        stringSet.values.add("77");
        stringSet.values.add("59");
        stringSet.values.add("58");
        stringSet.values.add("57");
        stringSet.values.add("56");
        stringSet.values.add("55");
        stringSet.values.add("82");
        stringSet.values.add("64");
        stringSet.values.add("65");
        stringSet.values.add("62");
        stringSet.values.add("81");
        stringSet.values.add("63");
        stringSet.values.add("87");
        stringSet.values.add("61");
        stringSet.values.add("49");
        stringSet.values.add("67");
        stringSet.values.add("48");
        stringSet.values.add("66");
        stringSet.values.add("69");
        stringSet.values.add("68");
        stringSet.values.add("45");
        stringSet.values.add("47");
        stringSet.values.add("46");
        stringSet.values.add("1");
        stringSet.values.add("52");
        stringSet.values.add("53");
        stringSet.values.add("9");
        stringSet.values.add("72");
        stringSet.values.add("54");
        stringSet.values.add("73");
        stringSet.values.add("74");
        stringSet.values.add("88");
        stringSet.values.add("75");
        stringSet.values.add("89");
        stringSet.values.add("76");
        codes.put("TON",stringSet);
    }
}
