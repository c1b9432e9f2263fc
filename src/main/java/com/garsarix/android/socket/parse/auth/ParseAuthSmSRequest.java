/*
 * Holds the parsed result of an SMS authentication request: the authentication number, session and
 * user ids, a retry count and the inbound phone list, on top of the ParseAuthBase fields.
 */
package com.garsarix.android.socket.parse.auth;

import com.garsarix.android.info.InboundPhoneInfo;

import java.util.ArrayList;

public class ParseAuthSmSRequest extends ParseAuthBase {
	private String authenNumber;
	private ArrayList<InboundPhoneInfo> inboundPhoneList;
	/**
	 * Defaults to 0 until set, so an absent value cannot be told apart from zero.
	 */
	private int retryCount;
	private String sessionId;
	private String userId;
	public String getAuthenNumber() {
		return authenNumber;
	}
	/**
	 * Returns the same list reference that was set, so callers share and can modify it.
	 */
	public ArrayList<InboundPhoneInfo> getInboundPhoneList() {
		return inboundPhoneList;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getUserId() {
		return userId;
	}
	public void setAuthenNumber(String authenNumber) {
		this.authenNumber = authenNumber;
	}
	public void setInboundPhoneList(ArrayList<InboundPhoneInfo> inboundPhoneList) {
		this.inboundPhoneList = inboundPhoneList;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
