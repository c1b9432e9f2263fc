/*
 * Holds static lookup tables for the bundled notification sounds, plus the store link for the app.
 * The four sound arrays are parallel: one index selects the title, name, raw resource id and
 * resource URI of the same sound, so all four must keep the same length and order.
 */
package app.data;

import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;

public class AppConstants {
    public static final class SoundResources {
        public static final String[] soundTitles = new String[]{"\u30b7\u30f3\u30d5\u309a\u30eb", "\u30b7\u30ed\u30d5\u30a9\u30f3", "\u30cf\u30fc\u30d5\u309a", "\u4fe1\u53f7", "\u30c6\u30ea\u30f3\u30af", "\u30c6\u30ea\u30f3\u30af\u30b3\u30fc\u30eb1", "\u30c6\u30ea\u30f3\u30af\u30b3\u30fc\u30eb2"};
        public static final String[] soundNames = new String[]{"Simple", "Xylophone", "Harp", "Signal", "TELINK", "TELINKCALL1", "TELINKCALL2"};
        public static final int[] soundResIds = new int[]{R.raw.simple, R.raw.xylophone, R.raw.harp, R.raw.signal, R.raw.telink, R.raw.telinkcall1, R.raw.telinkcall2};
        /**
         * These URIs spell out the package name literally, so they do not change if the
         * application package does.
         */
        public static final String[] soundUris = new String[]{"android.resource://com.garsarix.android.telink050data/raw/simple", "android.resource://com.garsarix.android.telink050data/raw/xylophone", "android.resource://com.garsarix.android.telink050data/raw/harp", "android.resource://com.garsarix.android.telink050data/raw/signal", "android.resource://com.garsarix.android.telink050data/raw/telink", "android.resource://com.garsarix.android.telink050data/raw/telinkcall1", "android.resource://com.garsarix.android.telink050data/raw/telinkcall2"};
    }

    /**
     * Built once, when the class initialises, from the Java package of AppApplication rather than
     * from a literal string.
     */
    public static final String marketUrl = ("market://details?id=" + AppApplication.class.getPackage().getName());
}
