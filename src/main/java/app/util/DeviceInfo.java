/*
 * Collects facts about the device, SIM and network from Android system services, and keeps the
 * registered phone's dial code, number and normalized number in the "COMMON" preferences file.
 * Every reader turns null into "", and the readers that need permissions or services catch their
 * failures. The country is found from a chain of sources: the SIM first, then the network, then
 * the locale. The phone values are written by the save methods and read back by the matching
 * getters under the same three keys, which clearLoginInfo removes together.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device, SIM and network facts, and the registered phone's country and number. Every getter
 * returns "" rather than null.
 */
public class DeviceInfo {

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * getSystemService may return null, for example on a device with no telephony, so every caller
     * either checks for null or catches the exception.
     */
    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        // All the phone getters, the save methods and clearLoginInfo share this one private file,
        // so the key names must match across them.
        return context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
    }

    public static String getAppVersion(Context context) {
        try {
            return emptyIfNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceLanguage(Context context) {
        return emptyIfNull(Locale.getDefault().getLanguage());
    }

    public static String getLocaleCountry(Context context) {
        return emptyIfNull(Locale.getDefault().getCountry());
    }

    /** Upper-case alpha-2 of the SIM, else the network, else the locale. */
    public static String getCountryIso(Context context) {
        // Each source counts as missing when it is empty. With no SIM and network "kr", the result
        // is "KR"; when all three are empty, the result is "".
        String iso = getSubscribeCountry(context);
        if (iso.length() == 0) iso = getLocationCountry(context);
        if (iso.length() == 0) iso = getLocaleCountry(context);
        return iso.toUpperCase(Locale.US);
    }

    public static String getLocationCountry(Context context) {
        TelephonyManager tm = tm(context);
        return tm == null ? "" : emptyIfNull(tm.getNetworkCountryIso());
    }

    public static String getLocationMno(Context context) {
        TelephonyManager tm = tm(context);
        return tm == null ? "" : emptyIfNull(tm.getNetworkOperator());
    }

    public static String getSubscribeCountry(Context context) {
        TelephonyManager tm = tm(context);
        return tm == null ? "" : emptyIfNull(tm.getSimCountryIso());
    }

    public static String getSubscribeMno(Context context) {
        TelephonyManager tm = tm(context);
        return tm == null ? "" : emptyIfNull(tm.getSimOperator());
    }

    /** The SIM line number; needs the phone permissions, else "". */
    public static String getLinePhoneNumber(Context context) {
        try {
            // A null TelephonyManager or a missing permission both throw here, and either way the
            // result is "".
            return emptyIfNull(tm(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /** IMEI where readable, else ANDROID_ID. */
    public static String getDeviceId(Context context) {
        try {
            // Without phone permission, or on platforms that block this call, it throws or returns
            // empty, and control falls through to ANDROID_ID.
            String id = tm(context).getDeviceId();
            if (id != null && id.length() > 0) return id;
        } catch (Exception e) {
            // not readable on this platform
        }
        return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDeviceModel() {
        return emptyIfNull(Build.MODEL);
    }

    public static String getDeviceOsVersion() {
        return emptyIfNull(Build.VERSION.RELEASE);
    }

    public static String getNetworkType(Context context) {
        try {
            // A null ConnectivityManager throws and is caught; having no active network gives "".
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? "" : emptyIfNull(info.getTypeName());
        } catch (Exception e) {
            return "";
        }
    }

    /** Dial code of the registered phone. */
    public static String getCountryCode(Context context) {
        return prefs(context).getString("PHONE_COUNTRY", "");
    }

    /** The registered phone number as entered. */
    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("PHONE_NUMBER", "");
    }

    public static String getNormalizedPhone(Context context) {
        return prefs(context).getString("NORMALIZED_PHONE", "");
    }

    public static void clearLoginInfo(Context context) {
        // commit writes synchronously, so the values are gone before this returns. Avoid calling
        // it on the main thread with a slow disk.
        prefs(context).edit().remove("PHONE_COUNTRY").remove("PHONE_NUMBER").remove("NORMALIZED_PHONE").commit();
    }

    /**
     * When a caller's editor is passed in, its other pending edits are committed along with this
     * key, and it writes to whatever file that editor belongs to. A null editor opens a fresh one
     * on "COMMON".
     */
    public static void savePhoneCountry(SharedPreferences.Editor editor, Context context, String dialCode) {
        (editor != null ? editor : prefs(context).edit()).putString("PHONE_COUNTRY", dialCode).commit();
    }

    public static void savePhoneNumber(SharedPreferences.Editor editor, Context context, String number) {
        (editor != null ? editor : prefs(context).edit()).putString("PHONE_NUMBER", number).commit();
    }

    public static void saveNormalizedPhone(SharedPreferences.Editor editor, Context context, String number) {
        (editor != null ? editor : prefs(context).edit()).putString("NORMALIZED_PHONE", number).commit();
    }
}
