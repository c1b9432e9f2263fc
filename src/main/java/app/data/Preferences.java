/*
 * Persists the app's settings and session values in three private SharedPreferences files named
 * COMMON, EMER and PIN, through static getters and setters that delegate to private typed read and
 * write helpers. Most entries live in COMMON. EMER holds one stored notice, whose fields
 * saveEmerData writes and getEmerData rebuilds, plus per-notice read flags keyed by the stored
 * SEQ_NO; isEmerAlertActive combines those flags with the expiry time. Several keys gain a suffix
 * at call time, such as a call type or the app version, so one setter serves many entries.
 * clearPreferences empties all three files but carries four COMMON values across the reset.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsarix.android.socket.parse.web.ParseWebDataEmer;
import com.google.firebase.iid.FirebaseInstanceId;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preferences {
    public static String getSessionData(Context context) {
        return readString(context, "COMMON", "SESSION_DATA", "");
    }

    public static String getSessionId(Context context) {
        return readString(context, "COMMON", "SESSION_ID", "");
    }

    /**
     * Every read helper returns the default for a null context, and every write helper does
     * nothing.
     */
    private static String readString(Context context, String type, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getVersionData(Context context) {
        return readString(context, "COMMON", "VERSION_DATA", "");
    }

    public static boolean isBatteryAlert(Context context) {
        return readBoolean(context, "COMMON", "IS_BATTERY_ALERT", false);
    }

    public static boolean isCreateCallNoti(Context context) {
        return readBoolean(context, "COMMON", "CREATE_CALL_NOTI", false);
    }

    public static boolean isCreateCallNotiV10(Context context) {
        return readBoolean(context, "COMMON", "CREATE_CALL_NOTI_V10", false);
    }

    public static boolean isCreateEventNoti(Context context) {
        return readBoolean(context, "COMMON", "CREATE_EVENT_NOTI", false);
    }

    public static boolean isCreateMissedNoti(Context context) {
        return readBoolean(context, "COMMON", "CREATE_MISSED_NOTI", false);
    }

    /**
     * Needs a non-null context, because it opens the EMER file directly with no null check. It
     * returns true only when a link URL is stored, the read flag for the current SEQ_NO is not 1,
     * and the stored expiry time lies after the current wall-clock time. A notice never marked has
     * read flag 2, the getReadYn default, so it passes the second check.
     */
    public static boolean isEmerAlertActive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("EMER", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(getEmerData(context).getLink_url())) {
            return false;
        }
        if (getReadYn(context) == 1) {
            return false;
        }
        // The stored R_EXPIRED_DT string is converted by DateUtils and compared in milliseconds
        // against System.currentTimeMillis.
        if (DateUtils.toTimeMillis(sharedPreferences.getString("R_EXPIRED_DT", "")) > System.currentTimeMillis()) {
            return true;
        }
        // Expired alerts are marked as read so they are not checked again
        setReadYn(context, 1);
        return false;
    }

    /**
     * The only boolean here that defaults to true, so after clearPreferences it reads as true
     * again.
     */
    public static boolean isFirstContactsSync(Context context) {
        return readBoolean(context, "COMMON", "IS_FIRST_CONTACTS_SYNC", true);
    }

    public static boolean isRegistered(Context context) {
        return readBoolean(context, "COMMON", "IS_REGIST", false);
    }

    /**
     * Does nothing for a null context. EMER and PIN are wiped completely, including every READ_YN
     * flag. COMMON is wiped too, except for the four values saved beforehand.
     */
    public static void clearPreferences(Context context) {
        if (context != null) {
            context.getSharedPreferences("EMER", Context.MODE_PRIVATE).edit().clear().commit();
            context.getSharedPreferences("PIN", Context.MODE_PRIVATE).edit().clear().commit();
            SharedPreferences sharedPreferences = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
            // These reads must come before the clear below, because after it they would return
            // only their defaults.
            boolean isTutorial = readBoolean(context, "COMMON", "IS_TUTORIAL", false);
            boolean isCallGuide = readBoolean(context, "COMMON", "IS_CALL_GUIDE", false);
            String language = readString(context, "COMMON", "LANGUAGE", "");
            int rateVersion = readInt(context, "COMMON", "RATE_VERSION", 0);
            sharedPreferences.edit().clear().commit();
            // Restore the values that survive a reset
            writeString(context, "COMMON", "LANGUAGE", language);
            writeBoolean(context, "COMMON", "IS_CALL_GUIDE", isCallGuide);
            writeBoolean(context, "COMMON", "IS_TUTORIAL", isTutorial);
            writeInt(context, "COMMON", "RATE_VERSION", rateVersion);
        }
    }

    public static void setBellRing(Context context, int ringIndex) {
        writeInt(context, "COMMON", "BELL_RING1", ringIndex);
    }

    /**
     * commit writes synchronously and blocks the caller until the write finishes. The same holds
     * for writeInt and writeString.
     */
    private static void writeBoolean(Context context, String type, String key, boolean value) {
        if (context != null) {
            context.getSharedPreferences(type, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }
    }

    public static void setCallLogLastTapPosition(Context context, int position) {
        writeInt(context, "COMMON", "CALL_LOG_LAST_TAP_POSITION", position);
    }

    public static void setComplusionUpdateYn(Context context, String complusionUpdateYn) {
        // The key ends with whatever DeviceInfo.getAppVersion returns, so the flag applies only to
        // the version that wrote it. After a version change, the getter finds no entry and returns
        // "N".
        writeString(context, "COMMON", "COMPLUSION_UPDATE_YN" + DeviceInfo.getAppVersion(context), complusionUpdateYn);
    }

    public static void setCreateCallNoti(Context context, boolean createCallNoti) {
        writeBoolean(context, "COMMON", "CREATE_CALL_NOTI", createCallNoti);
    }

    public static void setCreateCallNotiV10(Context context, boolean createCallNotiV10) {
        writeBoolean(context, "COMMON", "CREATE_CALL_NOTI_V10", createCallNotiV10);
    }

    public static void setCreateEventNoti(Context context, boolean createEventNoti) {
        writeBoolean(context, "COMMON", "CREATE_EVENT_NOTI", createEventNoti);
    }

    public static void setCreateMissedNoti(Context context, boolean createMissedNoti) {
        writeBoolean(context, "COMMON", "CREATE_MISSED_NOTI", createMissedNoti);
    }

    public static void setDialLastSelectedCountry(Context context, String prefixCode) {
        writeString(context, "COMMON", "DIAL_LAST_SELECTED_COUNTRY", prefixCode);
    }

    public static void setDisplayHeight(Context context, int displayHeight) {
        // The key is spelled DISPLAY_HEIGTH, and getDisplayHeight uses the same spelling. Changing
        // either one alone would orphan the stored height.
        writeInt(context, "COMMON", "DISPLAY_HEIGTH", displayHeight);
    }

    public static void setDisplayWidth(Context context, int displayWidth) {
        writeInt(context, "COMMON", "DISPLAY_WIDTH", displayWidth);
    }

    /**
     * Stores the notice only when its event type, sequence number and link URL are all non-empty.
     * Otherwise the previous notice stays untouched. All six fields go through one editor and one
     * commit, so readers see them together. The context must be non-null. The read flag is not
     * reset here, because a new SEQ_NO makes getReadYn look up a fresh key.
     */
    public static void saveEmerData(Context context, ParseWebDataEmer parseWebDataEmer) {
        if (parseWebDataEmer != null && !TextUtils.isEmpty(parseWebDataEmer.getEvent_type()) && !TextUtils.isEmpty(parseWebDataEmer.getSeq_no()) && !TextUtils.isEmpty(parseWebDataEmer.getLink_url())) {
            SharedPreferences.Editor edit = context.getSharedPreferences("EMER", Context.MODE_PRIVATE).edit();
            edit.putString("LANGUAGE_CD", parseWebDataEmer.getLanguage_cd());
            edit.putString("SEQ_NO", parseWebDataEmer.getSeq_no());
            edit.putString("LINK_URL", parseWebDataEmer.getLink_url());
            edit.putString("R_EXPIRED_DT", parseWebDataEmer.getExpire_time());
            edit.putString("APP_VER", parseWebDataEmer.getApp_ver());
            edit.putString("EVENT_TYPE", parseWebDataEmer.getEvent_type());
            edit.commit();
        }
    }

    public static void setReadYn(Context context, int read) {
        // The key is built from the stored SEQ_NO, so call this after saveEmerData has stored the
        // notice in question. For example, SEQ_NO "17" gives "READ_YN17", and with no stored
        // SEQ_NO the key is "READ_YN0". Flags for earlier notices stay in the file.
        writeInt(context, "EMER", "READ_YN" + readString(context, "EMER", "SEQ_NO", "0"), read);
    }

    public static String getAccount(Context context) {
        return readString(context, "COMMON", "ACCOUNT", "");
    }

    public static void setAccount(Context context, String account) {
        writeString(context, "COMMON", "ACCOUNT", account);
    }

    private static void writeInt(Context context, String type, String key, int value) {
        if (context != null) {
            context.getSharedPreferences(type, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
        }
    }

    public static int getBellRing(Context context) {
        return readInt(context, "COMMON", "BELL_RING1", 0);
    }

    public static void setIpNumber(Context context, int callType, String ipNumber) {
        // Every IP_NUMBER family keeps separate entries per call type by appending the number; for
        // example, callType 1 gives "IP_NUMBER1". The block flag, country code and country unique
        // id setters and getters follow the same scheme.
        writeString(context, "COMMON", "IP_NUMBER" + callType, ipNumber);
    }

    private static boolean readBoolean(Context context, String type, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setIpNumberBlockYn(Context context, int callType, String ipNumberBlockYn) {
        writeString(context, "COMMON", "IP_NUMBER_BLOCK_YN" + callType, ipNumberBlockYn);
    }

    public static String getCpName(Context context) {
        return readString(context, "COMMON", "CP_NAME", "");
    }

    public static void setIpNumberCountryCode(Context context, int callType, String ipNumberCountryCode) {
        writeString(context, "COMMON", "IP_NUMBER_COUNTRY_CODE" + callType, ipNumberCountryCode);
    }

    public static int getCallLogLastTapPosition(Context context) {
        return readInt(context, "COMMON", "CALL_LOG_LAST_TAP_POSITION", 0);
    }

    public static void setIpNumberCountryUniqueId(Context context, int callType, String ipNumberCountryUniqueId) {
        writeString(context, "COMMON", "IP_NUMBER_COUNTRY_UNIQUE_ID" + callType, ipNumberCountryUniqueId);
    }

    /**
     * Defaults to "N" whenever no flag is stored for the current app version.
     */
    public static String getComplusionUpdateYn(Context context) {
        return readString(context, "COMMON", "COMPLUSION_UPDATE_YN" + DeviceInfo.getAppVersion(context), "N");
    }

    public static void setBackground(Context context, boolean isBackground) {
        writeBoolean(context, "COMMON", "IS_BACKGROUND", isBackground);
    }

    public static String getDialLastSelectedCountry(Context context) {
        return readString(context, "COMMON", "DIAL_LAST_SELECTED_COUNTRY", "");
    }

    public static void setBatteryAlert(Context context, boolean isBatteryAlert) {
        writeBoolean(context, "COMMON", "IS_BATTERY_ALERT", isBatteryAlert);
    }

    public static int getDisplayHeight(Context context) {
        return readInt(context, "COMMON", "DISPLAY_HEIGTH", 0);
    }

    public static void setFirstContactsSync(Context context, boolean isFirstContactsSync) {
        writeBoolean(context, "COMMON", "IS_FIRST_CONTACTS_SYNC", isFirstContactsSync);
    }

    public static int getDisplayWidth(Context context) {
        return readInt(context, "COMMON", "DISPLAY_WIDTH", 0);
    }

    public static void setRegistered(Context context, boolean isRegistered) {
        writeBoolean(context, "COMMON", "IS_REGIST", isRegistered);
    }

    /**
     * Always builds a new object from the EMER file, with "" for any missing field, so callers
     * test emptiness rather than null. It needs a non-null context.
     */
    public static ParseWebDataEmer getEmerData(Context context) {
        ParseWebDataEmer parseWebDataEmer = new ParseWebDataEmer();
        SharedPreferences sharedPreferences = context.getSharedPreferences("EMER", Context.MODE_PRIVATE);
        parseWebDataEmer.setSeq_no(sharedPreferences.getString("SEQ_NO", ""));
        parseWebDataEmer.setLanguage_cd(sharedPreferences.getString("LANGUAGE_CD", ""));
        parseWebDataEmer.setLink_url(sharedPreferences.getString("LINK_URL", ""));
        parseWebDataEmer.setExpire_time(sharedPreferences.getString("R_EXPIRED_DT", ""));
        parseWebDataEmer.setApp_ver(sharedPreferences.getString("APP_VER", ""));
        parseWebDataEmer.setEvent_type(sharedPreferences.getString("EVENT_TYPE", ""));
        return parseWebDataEmer;
    }

    public static void setTerms(Context context, boolean isTerms) {
        writeBoolean(context, "COMMON", "IS_TERMS", isTerms);
    }

    public static int getReadYn(Context context) {
        // Default 2 marks a notice that was never flagged; only the value 1 is treated as read by
        // isEmerAlertActive.
        return readInt(context, "EMER", "READ_YN" + readString(context, "EMER", "SEQ_NO", "0"), 2);
    }

    public static void setTutorial(Context context, boolean isTutorial) {
        writeBoolean(context, "COMMON", "IS_TUTORIAL", isTutorial);
    }

    /**
     * Keys read here must only ever be written as ints, since SharedPreferences.getInt throws
     * ClassCastException for a value of another type. The same applies to the boolean and string
     * helpers.
     */
    private static int readInt(Context context, String type, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(type, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setLanguage(Context context, String language) {
        writeString(context, "COMMON", "LANGUAGE", language);
    }

    public static String getIpNumber(Context context, int callType) {
        return readString(context, "COMMON", "IP_NUMBER" + callType, "");
    }

    public static void setMiPushToken(Context context, String miPushToken) {
        writeString(context, "COMMON", "MI_PUSH_TOKEN", miPushToken);
    }

    public static String getIpNumberBlockYn(Context context, int callType) {
        return readString(context, "COMMON", "IP_NUMBER_BLOCK_YN" + callType, "");
    }

    public static void setMainLastTapPosition(Context context, int position) {
        writeInt(context, "COMMON", "MAIN_LAST_TAP_POSITION", position);
    }

    public static String getIpNumberCountryCode(Context context, int callType) {
        return readString(context, "COMMON", "IP_NUMBER_COUNTRY_CODE" + callType, "");
    }

    public static void setNoticeClientVersion(Context context, String noticeClientVersion) {
        writeString(context, "COMMON", "NOTICE_CLIENT_VERSION", noticeClientVersion);
    }

    public static String getLanguage(Context context) {
        String language = readString(context, "COMMON", "LANGUAGE", "");
        // An empty stored value falls back to the device language, converted by LanguageUtils. The
        // fallback is not written back, so a later change of device language still takes effect.
        return TextUtils.isEmpty(language) ? LanguageUtils.toLanguageCode(DeviceInfo.getDeviceLanguage(context)) : language;
    }

    public static void setNoticeServerVersion(Context context, String noticeServerVersion) {
        writeString(context, "COMMON", "NOTICE_SERVER_VERSION", noticeServerVersion);
    }

    public static String getMiPushToken(Context context) {
        return readString(context, "COMMON", "MI_PUSH_TOKEN", "");
    }

    public static void setPushToken(Context context, String pushToken) {
        writeString(context, "COMMON", "PUSH_TOKEN", pushToken);
    }

    public static int getMainLastTapPosition(Context context) {
        // Defaults to 3 when no position has been saved.
        return readInt(context, "COMMON", "MAIN_LAST_TAP_POSITION", 3);
    }

    public static void setRateVersion(Context context, int versionCode) {
        writeInt(context, "COMMON", "RATE_VERSION", versionCode);
    }

    public static String getNoticeClientVersion(Context context) {
        return readString(context, "COMMON", "NOTICE_CLIENT_VERSION", "0");
    }

    // Moves the country to the front of the comma-separated list, keeping at most five entries
    public static void addRecentlySelectCountry(Context context, String prefixCode) {
        String data = "";
        String token = readString(context, "COMMON", "RECENTLY_SELECT_COUNTRY", "");
        int i;
        // With nothing stored yet, the code is written as the whole list.
        if (TextUtils.isEmpty(token)) {
            writeString(context, "COMMON", "RECENTLY_SELECT_COUNTRY", prefixCode);
            return;
        }
        // remove drops the first matching entry, so reselecting a stored code moves it to the
        // front instead of duplicating it. For example, stored "82,1,86,81,44" with "1" selected
        // becomes "1,82,86,81,44".
        List<String> arrayList = new ArrayList<>(Arrays.asList(token.split(",")));
        arrayList.remove(prefixCode);
        arrayList.add(0, prefixCode);
        // Stops at five entries or at the end of the list. For example, stored "82,1,86,81,44"
        // with "33" selected gives the six-item list [33,82,1,86,81,44], and only "33,82,1,86,81"
        // is written.
        for (i = 0; i < 5 && arrayList.size() != i; i++) {
            data = data + arrayList.get(i);
            // A comma is added only between entries, never after the last one or after the fifth.
            if (i != arrayList.size() - 1 && i != 4) {
                data = data + ",";
            }
        }
        writeString(context, "COMMON", "RECENTLY_SELECT_COUNTRY", data);
    }

    public static String getNoticeServerVersion(Context context) {
        return readString(context, "COMMON", "NOTICE_SERVER_VERSION", "0");
    }

    public static void setServerVersion(Context context, String serverVersion) {
        writeString(context, "COMMON", "SERVER_VERSION", serverVersion);
    }

    public static int getPermitState(Context context) {
        return readInt(context, "COMMON", "PERMIT_STATE", 0);
    }

    public static void setPermitState(Context context, int permitState) {
        writeInt(context, "COMMON", "PERMIT_STATE", permitState);
    }

    public static void setSessionData(Context context, String sessionData) {
        writeString(context, "COMMON", "SESSION_DATA", sessionData);
    }

    public static String getPushToken(Context context) {
        // When no token is cached, one is fetched from FirebaseInstanceId and stored. If the fetch
        // yields nothing, the entry stays empty and the next call fetches again.
        String token = readString(context, "COMMON", "PUSH_TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            token = FirebaseInstanceId.getInstance().getToken();
            writeString(context, "COMMON", "PUSH_TOKEN", token);
        }
        return token;
    }

    public static void setSessionId(Context context, String sessionId) {
        writeString(context, "COMMON", "SESSION_ID", sessionId);
    }

    public static int getRateVersion(Context context) {
        return readInt(context, "COMMON", "RATE_VERSION", 0);
    }

    private static void writeString(Context context, String type, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(type, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    public static String getRecentlySelectCountry(Context context) {
        return readString(context, "COMMON", "RECENTLY_SELECT_COUNTRY", "");
    }

    public static void setVersionData(Context context, String versionData) {
        writeString(context, "COMMON", "VERSION_DATA", versionData);
    }

    public static int getSecedeState(Context context) {
        return readInt(context, "COMMON", "SECEDE_STATE", 0);
    }

    public static void setSecedeState(Context context, int secedeState) {
        writeInt(context, "COMMON", "SECEDE_STATE", secedeState);
    }

    public static String getServerVersion(Context context) {
        // Defaults to "1.0.0" until a server version has been stored.
        return readString(context, "COMMON", "SERVER_VERSION", "1.0.0");
    }
}
