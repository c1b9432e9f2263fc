/*
 * Builds a holder of fourteen digit strings, thirteen of three characters plus the single digit
 * "3", and stores it in the caller's map under the key "TCA".
 */
package app.country.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class TurksAndCaicosCodes {

    public static void populate(HashMap<String, StringSetHolder> countryCodeLibrary) {
        StringSetHolder values = new StringSetHolder();
        values.values.add("241");
        values.values.add("3");
        values.values.add("431");
        values.values.add("441");
        values.values.add("432");
        values.values.add("442");
        values.values.add("232");
        values.values.add("245");
        values.values.add("231");
        values.values.add("244");
        values.values.add("243");
        values.values.add("242");
        values.values.add("247");
        values.values.add("246");
        // Any holder already under "TCA" is replaced rather than extended.
        countryCodeLibrary.put("TCA", values);
    }
}
