/*
 * Plain holder for five string fields about a phone number, each null until its setter runs;
 * nothing here checks or converts them.
 */
package com.garsarix.android.info;

public class InboundPhoneInfo {

    /**
     * Kept as a String, so any text a caller sets is returned unchanged rather than parsed into a
     * boolean.
     */
    private String blockYn;

    private String nationalId;
    private String nationalUniqueId;
    private String phoneId;
    private String phoneIdFull;

    public String getBlockYn() {
        return blockYn;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getNationalUniqueId() {
        return nationalUniqueId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPhoneIdFull() {
        return phoneIdFull;
    }

    public void setBlockYn(String blockYn) {
        this.blockYn = blockYn;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setNationalUniqueId(String nationalUniqueId) {
        this.nationalUniqueId = nationalUniqueId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneIdFull(String phoneIdFull) {
        this.phoneIdFull = phoneIdFull;
    }

}
