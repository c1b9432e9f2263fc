/*
 * Puts one holder of prefix strings under "BHS" in the map passed in: the two-digit "47" and many
 * three-digit values. The map is changed in place and nothing is returned, so callers see the
 * result only through that map. Each call makes a new holder, so repeating the call swaps in an
 * equal copy instead of growing the list.
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BhsPrefixes {
    public static void fill(HashMap<String, StringSetHolder> codes){
        // A new holder per call keeps these values apart from other fill methods' holders, even
        // where the same string appears elsewhere. For example, "646" is also in the "CYM" list,
        // and "437" and "439" are in the "BGR" list.
        StringSetHolder stringSet = new StringSetHolder();
        stringSet.values.add("646");
        stringSet.values.add("435");
        stringSet.values.add("436");
        stringSet.values.add("433");
        stringSet.values.add("434");
        stringSet.values.add("535");
        stringSet.values.add("431");
        stringSet.values.add("432");
        stringSet.values.add("533");
        stringSet.values.add("481");
        stringSet.values.add("439");
        stringSet.values.add("437");
        stringSet.values.add("577");
        stringSet.values.add("438");
        stringSet.values.add("636");
        stringSet.values.add("444");
        stringSet.values.add("445");
        stringSet.values.add("446");
        stringSet.values.add("447");
        stringSet.values.add("544");
        stringSet.values.add("375");
        stringSet.values.add("441");
        stringSet.values.add("442");
        stringSet.values.add("376");
        stringSet.values.add("443");
        stringSet.values.add("448");
        stringSet.values.add("449");
        stringSet.values.add("453");
        stringSet.values.add("454");
        stringSet.values.add("451");
        stringSet.values.add("727");
        stringSet.values.add("452");
        stringSet.values.add("457");
        stringSet.values.add("458");
        stringSet.values.add("558");
        stringSet.values.add("455");
        stringSet.values.add("559");
        stringSet.values.add("456");
        stringSet.values.add("556");
        stringSet.values.add("557");
        stringSet.values.add("554");
        stringSet.values.add("555");
        stringSet.values.add("552");
        stringSet.values.add("553");
        stringSet.values.add("551");
        // This is the only two-digit value in the list. No three-digit entry here starts with
        // "47", so no value in this list is the leading part of another.
        stringSet.values.add("47");
        stringSet.values.add("395");
        stringSet.values.add("427");
        stringSet.values.add("462");
        stringSet.values.add("426");
        stringSet.values.add("463");
        stringSet.values.add("524");
        stringSet.values.add("429");
        stringSet.values.add("464");
        stringSet.values.add("428");
        stringSet.values.add("465");
        stringSet.values.add("357");
        stringSet.values.add("466");
        stringSet.values.add("467");
        stringSet.values.add("359");
        stringSet.values.add("468");
        stringSet.values.add("565");
        stringSet.values.add("421");
        stringSet.values.add("423");
        stringSet.values.add("525");
        stringSet.values.add("422");
        stringSet.values.add("425");
        stringSet.values.add("424");
        // put runs only after every value is added. It replaces any holder already stored under
        // "BHS". A null map throws NullPointerException here, after the holder has been built.
        codes.put("BHS",stringSet);
    }
}
