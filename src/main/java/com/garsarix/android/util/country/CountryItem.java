/*
 * Holds one row of a country list: either a country with its codes, dial code, capital and offset,
 * or a section header. compareTo orders rows by the upper-cased index letter that
 * PhoneUtils.toIndexLetter gives for the first character of the name, then by the full name.
 */
package com.garsarix.android.util.country;

import app.util.PhoneUtils;

/**
 * A country of CountryCatalog, or (itemType 0) a section header whose name is the letter.
 */
public class CountryItem implements Comparable<CountryItem> {

    public String alpha3 = "";
    public String alpha2 = "";
    public String dialCode = "";
    public String name = "";
    public String capital = "";
    /** The country's "GMT+hh:mm" offset. */
    public String gmt = "";
    public String sectionLetter = "";
    /** 0 header, 1 country. */
    public int itemType = 1;

    public CountryItem() {
    }

    public CountryItem(String alpha3, String alpha2, String dialCode, String name, String capital, String gmt) {
        this.alpha3 = alpha3;
        this.alpha2 = alpha2;
        this.dialCode = dialCode;
        this.name = name;
        this.capital = capital;
        this.gmt = gmt;
    }

    /** By index letter, then by name, so one letter's countries stay together. */
    @Override
    public int compareTo(CountryItem other) {
        int c = indexLetter(name).compareTo(indexLetter(other.name));
        // Ties on the letter fall back to a case-sensitive compare of the whole name, so "Chad"
        // sorts before "Chile".
        return c != 0 ? c : name.compareTo(other.name);
    }

    private static String indexLetter(String name) {
        // A null or empty name gives "", which sorts before any letter, so such rows come first.
        return name == null || name.length() == 0 ? "" : PhoneUtils.toIndexLetter(name.substring(0, 1)).toUpperCase();
    }
}
