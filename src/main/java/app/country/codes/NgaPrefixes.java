/*
 * Builds the longest holder here, 53 prefix strings of two to five digits, and stores it under
 * "NGA" in the caller's map, replacing any earlier holder. The values appear in no sorted order,
 * and several runs of consecutive numbers are split across the list.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class NgaPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("2700");
        stringSet.values.add("1578");
        stringSet.values.add("703");
        // "80" and "90" are the only two-digit values. No longer entry here starts with "80" or
        // "90", so neither is the leading part of another value.
        stringSet.values.add("80");
        stringSet.values.add("701");
        stringSet.values.add("702");
        stringSet.values.add("708");
        stringSet.values.add("705");
        stringSet.values.add("706");
        stringSet.values.add("8457");
        stringSet.values.add("7639");
        stringSet.values.add("7638");
        stringSet.values.add("7637");
        // The five-digit run "39700"–"39704" is complete, but listed in the order 39702, 39701,
        // 39700, 39704, 39703.
        stringSet.values.add("39702");
        stringSet.values.add("39701");
        stringSet.values.add("39700");
        stringSet.values.add("39704");
        stringSet.values.add("39703");
        stringSet.values.add("9721");
        stringSet.values.add("9720");
        stringSet.values.add("9669");
        // Related runs are scattered: "1700"–"1704", "6237"–"6239", "6431"–"6433", "7637"–"7639"
        // and "9668"–"9674" each appear in full, split across these lines.
        stringSet.values.add("1704");
        stringSet.values.add("6238");
        stringSet.values.add("6237");
        stringSet.values.add("1702");
        stringSet.values.add("1703");
        stringSet.values.add("6239");
        stringSet.values.add("9673");
        stringSet.values.add("9672");
        stringSet.values.add("172");
        stringSet.values.add("9674");
        stringSet.values.add("9671");
        stringSet.values.add("819");
        stringSet.values.add("9670");
        stringSet.values.add("1700");
        stringSet.values.add("1701");
        stringSet.values.add("6431");
        // The 81x entries cover 810, 812, 813 and 815–819. "811" and "814" are absent.
        stringSet.values.add("812");
        stringSet.values.add("6432");
        stringSet.values.add("813");
        stringSet.values.add("4670");
        stringSet.values.add("6433");
        stringSet.values.add("815");
        stringSet.values.add("147");
        stringSet.values.add("816");
        stringSet.values.add("817");
        stringSet.values.add("818");
        stringSet.values.add("90");
        stringSet.values.add("810");
        stringSet.values.add("9668");
        stringSet.values.add("8270");
        stringSet.values.add("8473");
        stringSet.values.add("8472");
        codes.put("NGA",stringSet);
    }
}
