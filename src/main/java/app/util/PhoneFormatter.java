/*
 * Formats a phone number for display in a region's style through the platform formatter, falling
 * back to the caller's text when formatting fails.
 */
package app.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

public class PhoneFormatter {

    /**
     * Formats number for display in the style of region (alpha-2). When it cannot be formatted,
     * fallback is returned, or number itself when fallback is empty.
     */
    public static String format(String number, String fallback, String region) {
        String formatted = null;
        try {
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(region)) {
                // The region is upper-cased because the formatter expects alpha-2 codes such as
                // "KR", so "kr" works too.
                formatted = PhoneNumberUtils.formatNumber(number, region.toUpperCase(Locale.US));
            }
        } catch (Exception e) {
            // A formatter exception counts the same as no result.
            formatted = null;
        }
        if (!TextUtils.isEmpty(formatted)) return formatted;
        // With an empty fallback and an empty number, the original number comes back, and that
        // includes null.
        return TextUtils.isEmpty(fallback) ? number : fallback;
    }
}
