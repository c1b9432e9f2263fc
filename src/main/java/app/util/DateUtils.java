/*
 * Parses server timestamps into epoch milliseconds in the device's default zone, returning 0
 * rather than throwing.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * A server time "yyyyMMddHHmmss" (separators such as "yyyy-MM-dd HH:mm:ss" allowed) in
     * epoch ms; 0 for empty or bad input.
     */
    public static long toTimeMillis(String time) {
        if (time == null) return 0;
        String digits = time.replaceAll("[^0-9]", "");
        if (digits.length() < 8) return 0;
        // Missing time fields are zero-padded and extra digits are cut off. An 8-digit day-only
        // value becomes midnight of that day, and 16 digits keep only the first 14.
        digits = (digits + "000000").substring(0, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over, so such input returns 0.
            format.setLenient(false);
            return format.parse(digits).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
