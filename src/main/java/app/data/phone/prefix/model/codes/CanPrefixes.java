/*
 * Builds the "CAN" entry from a space-separated list of three-digit area codes and stores it in
 * the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class CanPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Canada (+1): mobile and fixed numbers share the area codes, so every Canadian area code.
        StringSetHolder can = new StringSetHolder();
        // Splitting on a single space yields one code per token. A stray double space would add an
        // empty string to the set.
        for (String p : ("204 226 236 249 250 263 289 306 343 354 365 367 368 382 403 416 418 428 431 437 438 450 "
                + "468 474 506 514 519 548 579 581 584 587 604 613 639 647 672 683 705 709 742 753 778 780 "
                + "782 807 819 825 867 873 879 902 905").split(" "))
            can.values.add(p);
        // put replaces any holder already stored under "CAN".
        map.put("CAN", can);
    }
}
