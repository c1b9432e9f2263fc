/*
 * A read-only reply model whose fields have no setters and are named after the history JSON keys,
 * so renaming a field breaks its mapping.
 */
package com.garsarix.android.info;

/**
 * One outbound call of the use history (history/outboundcall). Field names are the JSON keys;
 * callStartTime is "yyyyMMddHHmmss", billSecond in seconds.
 */
public class OutboundCallInfo {

    private String nationalUniqueId;
    private String phoneId;
    private String callStartTime;
    /**
     * Billed duration in seconds, so 90 means one minute thirty.
     */
    private int billSecond;

    public String getNationalUniqueId() {
        return nationalUniqueId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getCallStartTime() {
        return callStartTime;
    }

    public int getBillSecond() {
        return billSecond;
    }
}
