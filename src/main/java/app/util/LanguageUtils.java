package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.garsarix.android.telink050data.R;

/**
 * Helper methods for languages
 */
public class LanguageUtils {

    /**
     * Return the language code.
     * @param str the string extracted from language setting.
     * @return the code corresponding to the given string. It's in LT000*
     */
    public static String toLanguageCode(String str) {
        // A null str throws. Any value other than ko or ja maps to LT0002, the same as en.
        if (str.equals("en")) {
            return "LT0002";
        } else if (str.equals("ko")) {
            return "LT0001";
        } else if (str.equals("ja")) {
            return "LT0003";
        }
        return "LT0002";
    }

    /**
     * Return the display name of the given language code.
     * @param ctx context object to acquire resources.
     * @param str the language code.
     * @return the name from the string resources for Korean, English or Japanese,
     * or an empty string if the given code is invalid.
     */
    public static String getLanguageName(Context ctx, String str) {
        if(TextUtils.isEmpty(str) || ctx == null)
            return "";

        if (str.equals("LT0001")) {
            return ctx.getString(R.string.language_ko);
        } else if (str.equals("LT0002")) {
            return ctx.getString(R.string.language_en);
        } else if (str.equals("LT0003")) {
            return ctx.getString(R.string.language_ja);
        }

        return "";
    }

    /**
     * Return the language tag corresponding to the code.
     * @param code the code to retrieve the corresponding locale information.
     * @return one of the codes in { <code>"en"</code>,
     * <code>"ja"</code>, <code>"ko"</code> }.
     */
    public static final String toLocaleTag(String code) {
        // Null, empty and unknown codes all fall back to en. So toLocaleTag(toLanguageCode(x)) is
        // en for every x except ko and ja.
        if(TextUtils.isEmpty(code)){
            return "en";
        }else if(code.equals("LT0002")){
            return "en";
        }else if(code.equals("LT0003")){
            return "ja";
        }else if(code.equals("LT0001")){
            return "ko";
        }

        return "en";
    }


    /**
     * 첫 번째 버전이 두 번째 버전보다 높은지 검사한다.
     * */
    public static boolean isNewerVersion(String newv, String oldv) {
        if(TextUtils.isEmpty(newv) || TextUtils.isEmpty(oldv))
            return false;

        // True only when newv ranks above oldv by PhoneUtils.versionToInt. Empty input gives
        // false.
        int oldData = PhoneUtils.versionToInt(oldv);
        int newData = PhoneUtils.versionToInt(newv);

        return oldData < newData;
    }

    public static boolean isNewerMajorVersion(String newv, String oldv) {
        if(TextUtils.isEmpty(newv) || TextUtils.isEmpty(oldv))
            return false;

        String[] newParts = newv.split("\\.");
        String[] oldParts = oldv.split("\\.");

        if(oldParts.length < 3 || newParts.length < 3)
            return false;

        // True when newv ranks above oldv in the first of its three leading parts that differs,
        // each compared as a number, so 1.10.0 ranks above 1.9.0.
        for (int i = 0; i < 3; i++) {
            int oldData = PhoneUtils.versionToInt(oldParts[i]);
            int newData = PhoneUtils.versionToInt(newParts[i]);
            if (oldData != newData)
                return oldData < newData;
        }
        return false;
    }

}
