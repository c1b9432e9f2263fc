package com.garsarix.android.info;

/**
 * A language choice: its LT000x code and display name.
 */
public class LanguageInfo {

    private String languageCode;
    private String languageName;

    public LanguageInfo(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
