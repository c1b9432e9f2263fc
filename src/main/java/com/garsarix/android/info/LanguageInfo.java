/*
 * Immutable: the name is set once in the constructor, and there is no setter.
 */
package com.garsarix.android.info;

/**
 * A language choice: its display name.
 */
public class LanguageInfo {

    private String languageName;

    public LanguageInfo(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageName() {
        return languageName;
    }
}
