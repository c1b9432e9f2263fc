/*
 * Adds a country's alpha3 id, flag resource, display name and dial string to the shared header
 * fields, so headers and countries fit in one list.
 */
package com.garsarix.android.info;

/**
 * A row of the country picker: a header (from CommonInfo) or a country with its flag, name and
 * dial code.
 */
public class CountryInfo extends CommonInfo {

    private String nationUniqueId;
    /**
     * The resource id given by the country manager's getFlagResource.
     */
    private int flagId;
    private String countryOriName;
    /**
     * The dial code with its leading plus, as the picker builds it, for example "+44".
     */
    private String countryOriNumber;

    public String getNationUniqueId() {
        return nationUniqueId;
    }

    public void setNationUniqueId(String nationUniqueId) {
        this.nationUniqueId = nationUniqueId;
    }

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public String getCountryOriName() {
        return countryOriName;
    }

    public void setCountryOriName(String countryOriName) {
        this.countryOriName = countryOriName;
    }

    public String getCountryOriNumber() {
        return countryOriNumber;
    }

    public void setCountryOriNumber(String countryOriNumber) {
        this.countryOriNumber = countryOriNumber;
    }
}
