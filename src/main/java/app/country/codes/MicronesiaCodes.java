/*
 * Stores a holder of eighteen digit strings in the caller's map under the key "FSM".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class MicronesiaCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("977");
        values.values.add("976");
        values.values.add("979");
        values.values.add("978");
        values.values.add("971");
        values.values.add("973");
        values.values.add("972");
        values.values.add("975");
        // Four-character strings starting with "970" are added beside three-character ones
        // starting with "97"; there is no "970" entry itself.
        values.values.add("9701");
        values.values.add("974");
        values.values.add("9704");
        values.values.add("9705");
        values.values.add("9702");
        values.values.add("9703");
        values.values.add("9708");
        values.values.add("9709");
        values.values.add("9706");
        values.values.add("9707");
        countryCodeLibrary.put("FSM", values);
    }
}
