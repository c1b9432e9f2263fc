/*
 * Formats times as strings, either a given epoch time in the device locale, or the current time in
 * a zone given by a GMT offset string.
 */
package app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call, because that class is not thread-safe and
        // must not be shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Context context, long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Today in the zone of a "GMT+hh:mm" string, as "yyyy-MM-dd". */
    public static String formatDate(String gmt) {
        return formatNow(gmt, "yyyy-MM-dd");
    }

    /** Now in the zone of a "GMT+hh:mm" string, as "HH:mm". */
    public static String formatTime(String gmt) {
        return formatNow(gmt, "HH:mm");
    }

    private static String formatNow(String gmt, String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // A null gmt falls back to the device zone. TimeZone.getTimeZone returns GMT for an id it
        // cannot parse, so a bad offset string quietly formats in GMT.
        format.setTimeZone(gmt == null ? TimeZone.getDefault() : TimeZone.getTimeZone(gmt));
        return format.format(new Date());
    }
}
