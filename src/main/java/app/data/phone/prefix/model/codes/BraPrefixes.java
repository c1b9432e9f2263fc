/*
 * Builds the prefix entry for "BRA" from one space-separated string and stores it in the caller's
 * map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class BraPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // Brazil (+55): a mobile number is the two-digit area code followed by 9.
        StringSetHolder bra = new StringSetHolder();
        // Each token is an area code plus 9, so "119" is area 11 followed by 9. Tokens must be
        // separated by single spaces, because a doubled space would add an empty string.
        for (String p : ("119 129 139 149 159 169 179 189 199 219 229 249 279 289 319 329 339 349 359 379 389 419 "
                + "429 439 449 459 469 479 489 499 519 539 549 559 619 629 639 649 659 669 679 689 699 719 "
                + "739 749 759 779 799 819 829 839 849 859 869 879 889 899 919 929 939 949 959 969 979 989 "
                + "999").split(" "))
            bra.values.add(p);
        // put replaces any holder already stored under "BRA".
        map.put("BRA", bra);
    }
}
