/*
 * Builds the "GUM" entry from three-digit exchange prefixes that follow the area code and stores
 * it in the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class GumPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Guam (+1 671): mobile exchanges after the area code.
        StringSetHolder gum = new StringSetHolder();
        // Each prefix is added as its own string literal. To change the set, add or remove a line
        // here, and keep every prefix three digits long like the others.
        gum.values.add("482");
        gum.values.add("483");
        gum.values.add("487");
        gum.values.add("488");
        gum.values.add("489");
        gum.values.add("686");
        gum.values.add("687");
        gum.values.add("688");
        gum.values.add("689");
        gum.values.add("727");
        gum.values.add("747");
        gum.values.add("777");
        gum.values.add("787");
        gum.values.add("788");
        gum.values.add("797");
        gum.values.add("858");
        gum.values.add("864");
        gum.values.add("868");
        gum.values.add("878");
        gum.values.add("888");
        gum.values.add("898");
        gum.values.add("929");
        gum.values.add("969");
        gum.values.add("988");
        gum.values.add("989");
        // put replaces any holder already stored under "GUM", so repeated calls keep only this
        // newest set. A null map throws here, after all the adds.
        map.put("GUM", gum);
    }
}
