/*
 * Collects string helpers for phone numbers, versions, durations and name indexing. The number
 * helpers build on one another: digitsOnly, then trimLeadingZeros, then one of two normalized
 * forms. The naming helpers also chain: getPinyinInitial tries GB2312 first and otherwise falls
 * back to toIndexLetter, which in turn uses toHiragana and the kana, Hangul and accent rules. None
 * of them throw on null input; they return "", false or 0 instead.
 */
package app.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Phone number, version, duration and name-index helpers.
 */
public class PhoneUtils {

    /** Type for validate: a dial number. */
    public static final int TYPE_DIAL_NUMBER = 100;
    /** Type for validate: a login id (e-mail address). */
    public static final int TYPE_LOGIN_ID = 103;

    /**
     * Each row starts with its index letter and includes the small and voiced kana, so a match
     * anywhere in a row maps back to the row's first character.
     */
    private static final String KANA_ROWS[] = {"あぁいぃうぅゔえぇおぉ", "かがきぎくぐけげこご", "さざしじすずせぜそぞ",
            "ただちぢっつづてでとど", "なにぬねの", "はばぱひびぴふぶぷへべぺほぼぽ", "まみむめも", "やゃゆゅよょ",
            "らりるれろ", "わゎゐゑをん"};
    /**
     * The 19 Unicode initial consonants, in order, with each double consonant folded into its
     * plain form.
     */
    private static final String HANGUL_INITIALS = "ㄱㄱㄴㄷㄷㄹㅁㅂㅂㅅㅅㅇㅈㅈㅊㅋㅌㅍㅎ";
    /**
     * Indexed by letter minus 'a': 'a' gives '2', 's' at index 18 gives '7', and 'z' gives '9'.
     */
    private static final String KEYPAD = "22233344455566677778889999";

    /** Keeps the digits and a leading "+". */
    public static String digitsOnly(String number) {
        if (number == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // A '+' is kept only while nothing has been kept yet. So "+82 (0)10" gives "+82010",
            // while a '+' after a digit is dropped.
            if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0)) sb.append(c);
        }
        return sb.toString();
    }

    public static String trimLeadingZeros(String number) {
        if (number == null) return "";
        int i = 0;
        while (i < number.length() && number.charAt(i) == '0') i++;
        return number.substring(i);
    }

    /** The form contacts are keyed by (ContactSync's sync_phone_number). */
    public static String normalizeNumber(String number) {
        // A leading '+' survives and also stops the zero trimming, so "+0101" stays "+0101".
        return trimLeadingZeros(digitsOnly(number));
    }

    /** Registration form: digits without the trunk 0, "010-1234-5678" gives "1012345678". */
    public static String normalize(String number) {
        // Because the '+' is removed before trimming, "+82 10" gives "8210".
        return trimLeadingZeros(digitsOnly(number).replace("+", ""));
    }

    /** A registration phone number: 6 to 15 digits. */
    public static boolean isValid(String number) {
        // Surrounding spaces are trimmed, but any other non-digit, such as '+' or '-', fails the
        // check.
        return number != null && number.trim().matches("[0-9]{6,15}");
    }

    public static boolean validate(int type, String value) {
        if (value == null) return false;
        // An empty string fails, because at least one digit is required. Unknown type codes fall
        // through to false.
        if (type == TYPE_DIAL_NUMBER) return value.matches("[0-9]+");
        if (type == TYPE_LOGIN_ID) return value.matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
        return false;
    }

    /** "1.0.3" and "103" both give 103; 0 when there are no digits. */
    public static int versionToInt(String version) {
        // More than 10 digits, or any value past the int range, makes parseInt throw, so such a
        // version gives 0.
        return parseIntSafe(version == null ? "" : version.replaceAll("[^0-9]", ""));
    }

    public static int parseIntSafe(String value) {
        try {
            // A null value throws a NullPointerException here, which is caught, so the result is
            // 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatDuration(long seconds) {
        if (seconds < 0) seconds = 0;
        // For example, 3725 seconds gives "01:02:05". Hours are not capped, so 360000 seconds
        // gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** A server time ("yyyyMMddHHmmss", separators allowed) in epoch ms. */
    public static long toMillis(String time) {
        return DateUtils.toTimeMillis(time);
    }

    public static String toHiragana(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Katakana from ァ (0x30A1) to ヶ (0x30F6) sit 0x60 above their hiragana in Unicode, so
            // カ becomes か. Everything else passes through unchanged.
            sb.append(c >= 0x30A1 && c <= 0x30F6 ? (char) (c - 0x60) : c);
        }
        return sb.toString();
    }

    /**
     * The index letter of a first character: the kana row (あ, か, ...), the Hangul initial
     * consonant, or the Latin letter without its accent.
     */
    public static String toIndexLetter(String firstChar) {
        if (firstChar == null || firstChar.length() == 0) return "";
        String s = toHiragana(firstChar.substring(0, 1));
        char c = s.charAt(0);
        // Each initial covers 588 syllables, which is 21 vowels times 28 finals. For example, 나 is
        // 1176 past 가, and 1176 / 588 = 2 gives ㄴ.
        if (c >= 0xAC00 && c <= 0xD7A3) return String.valueOf(HANGUL_INITIALS.charAt((c - 0xAC00) / 588));
        for (String row : KANA_ROWS) {
            // Any kana in a row returns the row's head, so が and ガ both give か.
            if (row.indexOf(c) >= 0) return row.substring(0, 1);
        }
        // NFD splits a base letter from its accent, so "é" gives "e". A character with no
        // decomposition comes back unchanged.
        String d = Normalizer.normalize(s, Normalizer.Form.NFD);
        return d.length() > 0 ? d.substring(0, 1) : s;
    }

    /**
     * Header initial of a name: the pinyin initial (from the GB2312 order) for a Chinese
     * character, else the index letter.
     */
    public static String getPinyinInitial(String name) {
        if (name == null || name.length() == 0) return "";
        String first = name.substring(0, 1);
        try {
            byte b[] = first.getBytes("GB2312");
            // Only two-byte characters whose lead byte is 0xB0 to 0xD7 are looked up. Anything
            // else, including a code below the first bound, falls through to toIndexLetter.
            if (b.length == 2 && (b[0] & 0xff) >= 0xB0 && (b[0] & 0xff) <= 0xD7) {
                int code = (b[0] & 0xff) * 256 + (b[1] & 0xff);
                int bounds[] = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
                        49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
                String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
                // The scan runs from the top, and the first bound at or below the code picks the
                // letter. A code at or above the highest bound read gives "Z".
                for (int i = letters.length() - 1; i >= 0; i--) {
                    if (code >= bounds[i]) return letters.substring(i, i + 1);
                }
            }
        } catch (Exception e) {
            // no GB2312 on this platform
        }
        // This is also reached when GB2312 is unsupported. Upper-casing here uses the default
        // locale, so a Latin "a" gives "A".
        return toIndexLetter(first).toUpperCase();
    }

    /** A name in keypad digits ("abc" gives "222"); other characters are kept. */
    public static String toPhoneDigits(String name) {
        if (name == null) return "";
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            // Letters are lowered before the lookup, so "Abc-1" gives "222-1".
            char c = Character.toLowerCase(name.charAt(i));
            sb.append(c >= 'a' && c <= 'z' ? KEYPAD.charAt(c - 'a') : c);
        }
        return sb.toString();
    }
}
