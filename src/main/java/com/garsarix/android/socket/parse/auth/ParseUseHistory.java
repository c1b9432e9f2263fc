/*
 * Reply model for one history page; it extends the retCode base and exposes its fields only
 * through getters.
 */
package com.garsarix.android.socket.parse.auth;

import com.garsarix.android.info.OutboundCallInfo;

import java.util.ArrayList;

/**
 * One page of the monthly outbound-call history. isLast is "Y" or "N"; lastIndex is the cursor
 * of the next page; usedSecond is the month's total.
 */
public class ParseUseHistory extends ParseAuthBase {
	private String isLast;
	/**
	 * An opaque string cursor, not a number; it is sent back to fetch the following page.
	 */
	private String lastIndex;
	/**
	 * A long, wider than the int billSecond of a single call, so it can hold a larger total.
	 */
	private long usedSecond;
	private ArrayList<OutboundCallInfo> outboundCallList;
	public String getIsLast() {
		return isLast;
	}
	public String getLastIndex() {
		return lastIndex;
	}
	public long getUsedSecond() {
		return usedSecond;
	}
	public ArrayList<OutboundCallInfo> getOutboundCallList() {
		return outboundCallList;
	}
}
