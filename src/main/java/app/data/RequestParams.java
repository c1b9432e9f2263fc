/*
 * Builds the parameter maps and query strings that the app's HTTP requests carry, and in the
 * nested ApiUrls class returns the fixed endpoint addresses. Every builder is static and keeps no
 * state of its own. Each call creates a fresh map or string from caller arguments, from values
 * stored in Preferences (session id, language, push tokens, rate version) and from DeviceInfo
 * (country, carrier, network, device and app version). Because these are read at call time, the
 * result reflects whatever those stores hold at that moment. Most maps end with appVersion and
 * languageCd, and many start with sessionId.
 */
package app.data;

import android.content.Context;
import android.text.TextUtils;

import app.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * API 호출 시 필요한 request URL 및 parameter를 제공하는 클래스.
 */
public class RequestParams {

    // API별 request 파라미터를 Map으로 반환.
    public static Map<String, String> buildSignupParams(Context context, String corporationCode, String nationalId, String phoneId) {
        // Each call builds a new HashMap, so callers may add or remove keys without affecting
        // other requests, and iteration order of the keys is not fixed.
        Map<String, String> params = new HashMap<>();
        // The map holds 16 keys: the three caller identifiers, then location and subscription
        // country and carrier, device details, language, both push tokens and the test flag.
        params.put("corporationCode", corporationCode);
        params.put("nationalId", nationalId);
        params.put("phoneId", phoneId);
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        // deviceOs is a fixed code string rather than a value read from the device. The same
        // literal appears in both query builders and in buildAppVersionParams, so changing it
        // means changing every copy.
        params.put("deviceOs", "AT0001");
        params.put("deviceModel", DeviceInfo.getDeviceModel());
        params.put("deviceOsVersion", DeviceInfo.getDeviceOsVersion());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("pushToken", Preferences.getPushToken(context));
        // The pushKitToken key is filled from Preferences.getMiPushToken in this builder and in
        // every other builder that sends it.
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        // isTest is always the literal "N". buildAuthSignupParams, buildPushTokenParams,
        // buildSessionInfoParams and buildLoginWithDeviceParams set it the same way.
        params.put("isTest", "N");
        return params;
    }

    /**
     * Produces the same 16 keys as buildSignupParams plus authenNumber, for 17 in all. Edits to
     * the shared device block have to be made in both methods.
     */
    public static Map<String, String> buildAuthSignupParams(Context context, String corporationCode,
                                                            String nationalId, String phoneId, String authenNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("corporationCode", corporationCode);
        params.put("nationalId", nationalId);
        params.put("phoneId", phoneId);
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        params.put("deviceOs", "AT0001");
        params.put("deviceModel", DeviceInfo.getDeviceModel());
        params.put("deviceOsVersion", DeviceInfo.getDeviceOsVersion());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("authenNumber", authenNumber);
        params.put("pushToken", Preferences.getPushToken(context));
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        params.put("isTest", "N");
        return params;
    }

    /**
     * Carries no device or location data, only the session, call identifiers, start time, end
     * type, app version and language. Every caller argument is stored as given, without checks.
     */
    public static final Map<String, String> buildCallEndParams(Context context, String callId, String callStart, String endType) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("callId", callId);
        params.put("callStart", callStart);
        params.put("endType", endType);
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * The startTime argument is stored under the key callStart, the same key that
     * buildCallEndParams and buildWebrtcParams use.
     */
    public static final Map<String, String> buildCallStartParams(Context context, String callId, String startTime) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("callId", callId);
        params.put("callStart", startTime);
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        // networkTp is set only here and in buildInboundAccountParams. Those are also the only two
        // maps that carry isTls, set to the literal "Y".
        params.put("networkTp", DeviceInfo.getNetworkType(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("isTls", "Y");
        return params;
    }

    public static final Map<String, String> buildWebrtcParams(Context context, String callId, String startTime, String webrtcId) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("callId", callId);
        params.put("callStart", startTime);
        params.put("webrtcId", webrtcId);
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * Unlike most builders here, this map has no languageCd. The callingStatus argument goes under
     * the key isCalling with no check of its value.
     */
    public static final Map<String, String> buildCallingStatusParams(Context context, String callId, String callingStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("callId", callId);
        params.put("isCalling", callingStatus);
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("pushToken", Preferences.getPushToken(context));
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        return params;
    }

    /**
     * The arguments arrive as phoneId, nationalId, nationalUniqueId, but the map is filled in
     * reverse order. Callers must still pass them positionally in the declared order.
     */
    public static final Map<String, String> buildInboundAccountParams(Context context, String phoneId,
                                                                      String nationalId, String nationalUniqueId) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("nationalUniqueId", nationalUniqueId);
        params.put("nationalId", nationalId);
        params.put("phoneId", phoneId);
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        params.put("networkTp", DeviceInfo.getNetworkType(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("isTls", "Y");
        return params;
    }

    /**
     * Returns the same three keys and values as buildBaseParams.
     */
    public static Map<String, String> buildSessionParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * Returns a query string with no leading question mark. The language and country are
     * concatenated as returned, with no encoding step. For example, language "ko" and country "KR"
     * give "ltcd=ko&device_os=AT0001&app_cd=ACT0005&location_country=KR".
     */
    public static String buildLocationQuery(Context context) {
        return "ltcd=" + Preferences.getLanguage(context) +
                "&device_os=AT0001" +
                "&app_cd=ACT0005" +
                "&location_country=" + DeviceInfo.getLocationCountry(context);
    }

    /**
     * Both the current and new password are stored as given. A null argument becomes a null value
     * in the map, because HashMap accepts null values.
     */
    public static Map<String, String> buildPasswordChangeParams(Context context, String userId, String userPwd, String changePwd) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("userId", userId);
        params.put("userPwd", userPwd);
        params.put("changePwd", changePwd);
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * Gives the same string as buildLtcdUrlQuery: language first, then the two fixed codes, with
     * no leading question mark.
     */
    public static String buildLtcdQuery(Context context) {
        return "ltcd=" + Preferences.getLanguage(context) +
                "&app_cd=ACT0005" +
                "&device_os=AT0001";
    }

    public static Map<String, String> buildPushTokenParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("pushToken", Preferences.getPushToken(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        params.put("isTest", "N");
        return params;
    }

    /**
     * The keys use snake_case, unlike the camelCase keys of the session-based builders. The map
     * carries no session, language or app version.
     */
    public static Map<String, String> buildReleaseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_cd", "ACT0005");
        // Concatenating with an empty string turns the stored rate version into text. For example,
        // a value of 3 becomes "3", and a null reference would become "null".
        params.put("release", "" + Preferences.getRateVersion(context));
        return params;
    }

    /**
     * The keys ltcd, device_os and app_ver hold the same kinds of values that other maps send as
     * languageCd, deviceOs and appVersion. Only the key names differ, so this naming must match
     * whatever receives it.
     */
    public static Map<String, String> buildAppVersionParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_cd", "ACT0005");
        params.put("ltcd", Preferences.getLanguage(context));
        params.put("device_os", "AT0001");
        params.put("app_ver", DeviceInfo.getAppVersion(context));
        return params;
    }

    /**
     * Holds sessionId plus location, subscription, OS version, both push tokens and the test flag.
     * It omits deviceId, deviceModel and deviceOs, which the signup and device-login maps include.
     */
    public static Map<String, String> buildSessionInfoParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        params.put("deviceOsVersion", DeviceInfo.getDeviceOsVersion());
        params.put("pushToken", Preferences.getPushToken(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("isTest", "N");
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        return params;
    }

    /**
     * Gives the same string as buildLtcdQuery, in the same key order.
     */
    public static String buildLtcdUrlQuery(Context context) {
        return "ltcd=" + Preferences.getLanguage(context) +
                "&app_cd=ACT0005" +
                "&device_os=AT0001";
    }

    /**
     * The order of the put calls has no effect on the result, since a HashMap keeps no insertion
     * order.
     */
    public static final Map<String, String> buildHistorySearchParams(Context context, String lastIndex, String searchMonth) {
        Map<String, String> params = new HashMap<>();
        // lastIndex is left out only when it is null; an empty string is still sent.
        params.put("searchMonth", searchMonth);
        params.put("sessionId", Preferences.getSessionId(context));
        if (lastIndex != null) {
            params.put("lastIndex", lastIndex);
        }
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    public static Map<String, String> buildLoginParams(Context context, String userId, String userPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        // TextUtils.isEmpty is true for both null and "", so either kind of input leaves its key
        // out. For example, userId "" with userPwd "x" yields only sessionId, userPwd, appVersion
        // and languageCd.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(userPwd)) {
            params.put("userPwd", userPwd);
        }
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * Adds the user's credentials to the same device block that buildSignupParams sends, without
     * corporationCode, nationalId and phoneId. That comes to 16 keys, and userId and userPwd are
     * stored even when empty.
     */
    public static Map<String, String> buildLoginWithDeviceParams(Context context, String userId, String userPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("userId", userId);
        params.put("userPwd", userPwd);
        params.put("locationCountry", DeviceInfo.getLocationCountry(context));
        params.put("locationMno", DeviceInfo.getLocationMno(context));
        params.put("subscribeCountry", DeviceInfo.getSubscribeCountry(context));
        params.put("subscribeMno", DeviceInfo.getSubscribeMno(context));
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        params.put("deviceOs", "AT0001");
        params.put("deviceModel", DeviceInfo.getDeviceModel());
        params.put("deviceOsVersion", DeviceInfo.getDeviceOsVersion());
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        params.put("pushToken", Preferences.getPushToken(context));
        params.put("pushKitToken", Preferences.getMiPushToken(context));
        params.put("isTest", "N");
        return params;
    }

    /**
     * Supplies the three keys that most session-based maps here start or end with.
     */
    public static Map<String, String> buildBaseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    /**
     * Unlike buildLoginParams, this always puts userId and userPwd, even when they are null or
     * empty. The map therefore always has exactly five keys.
     */
    public static Map<String, String> buildUserCredentialParams(Context context, String userId, String userPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", Preferences.getSessionId(context));
        params.put("userId", userId);
        params.put("userPwd", userPwd);
        params.put("appVersion", DeviceInfo.getAppVersion(context));
        params.put("languageCd", Preferences.getLanguage(context));
        return params;
    }

    // API별 URL을 제공하는 정적 메서드.
    public static class ApiUrls {
        /**
         * Each getter returns a fixed literal and reads no configuration, so moving the service
         * means editing every method. All of them share one host and port.
         */
        public static String getArsRequestUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/arsrequest";
        }

        public static String getArsResponseUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/arsresponse";
        }

        public static String getSecedeRequestUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/secederequest";
        }

        public static String getInboundCallEndUrl() {
            return "https://app1.service.example:8444/telinkdataasd/call/inboundcallend";
        }

        public static String getInboundAccountRequestUrl() {
            return "https://app1.service.example:8444/telinkdataasd/call/inboundaccountrequest";
        }

        public static String getInboundAccountRegistUrl() {
            return "https://app1.service.example:8444/telinkdataasd/call/inboundaccountregist";
        }

        public static String getInboundStartPushUrl() {
            return "https://app1.service.example:8444/telinkdataasd/log/inboundstartpush";
        }

        public static String getOutboundRequestUrl() {
            return "https://app1.service.example:8444/telinkdataasd/call/outboundrequest";
        }

        public static String getLanguageChangeUrl() {
            return "https://app1.service.example:8444/telinkdataasd/change/language";
        }

        /**
         * The notice, privacy, rate, server check and terms getters use a different path prefix
         * from the rest. Changing one prefix leaves the other group untouched.
         */
        public static String getNoticeUrl() {
            return "https://app1.service.example:8444/sbusd/view/notice";
        }

        public static String getPwdChangeUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/pwdchange";
        }

        public static String getUserInfoUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/info";
        }

        public static String getPrivacyUrl() {
            return "https://app1.service.example:8444/sbusd/view/privacy";
        }

        public static String getPushTokenChangeUrl() {
            return "https://app1.service.example:8444/telinkdataasd/change/pushtoken";
        }

        public static String getRateUrl() {
            return "https://app1.service.example:8444/sbusd/app/rate";
        }

        public static String getServerCheckUrl() {
            return "https://app1.service.example:8444/sbusd/app/check/server";
        }

        public static String getSessionCheckUrl() {
            return "https://app1.service.example:8444/telinkdataasd/session/check";
        }

        public static String getTermsUrl() {
            return "https://app1.service.example:8444/sbusd/view/terms";
        }

        public static String getOutboundHistoryUrl() {
            return "https://app1.service.example:8444/telinkdataasd/history/outboundcall";
        }

        public static String getSecedeByIdUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/secedebyid";
        }

        public static String getLoginUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/login";
        }

        public static String getSignupUrl() {
            return "https://app1.service.example:8444/telinkdataasd/user/signup";
        }
    }
}
