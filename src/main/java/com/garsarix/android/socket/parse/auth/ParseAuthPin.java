/*
 * Holds the parsed result of a PIN authentication response: account state codes, a used amount,
 * the inbound phone list and the PIN list, on top of the ParseAuthBase fields. Values are set and
 * read straight through accessors, with no validation or copying.
 */
package com.garsarix.android.socket.parse.auth;

import com.garsarix.android.info.InboundPhoneInfo;
import com.garsarix.android.info.PinInfo;

import java.util.ArrayList;

public class ParseAuthPin extends ParseAuthBase {
	private int activeState;
	private ArrayList<InboundPhoneInfo> inboundPhoneList;
	private int permitState;
	private int secedeState;
	/**
	 * Kept as the received String and never parsed into a number here.
	 */
	private String usedAmount;
	
	private ArrayList<PinInfo> pinList;

	public ArrayList<PinInfo> getPinList() {
		return pinList;
	}

	public void setPinList(ArrayList<PinInfo> pinlist) {
		this.pinList = pinlist;
	}
	
	public int getActiveState() {
		return activeState;
	}
	public ArrayList<InboundPhoneInfo> getInboundPhoneList() {
		return inboundPhoneList;
	}
	public int getPermitState() {
		return permitState;
	}
	public int getSecedeState() {
		return secedeState;
	}
	public String getUsedAmount() {
		return usedAmount;
	}
	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}
	public void setInboundPhoneList(ArrayList<InboundPhoneInfo> inboundPhoneList) {
		this.inboundPhoneList = inboundPhoneList;
	}
	public void setPermitState(int permitState) {
		this.permitState = permitState;
	}
	public void setSecedeState(int secedeState) {
		this.secedeState = secedeState;
	}
	public void setUsedAmount(String usedAmount) {
		this.usedAmount = usedAmount;
	}
	
	
}
