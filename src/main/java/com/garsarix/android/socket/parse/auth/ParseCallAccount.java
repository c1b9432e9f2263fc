/*
 * Holds call-account settings parsed from an authentication response: STUN and TURN server
 * addresses, with a separate IPv6 TURN address, TURN and WebRTC credentials, the WebRTC server IP
 * and port, and DTLS/TLS flags. Accessors only pass values through.
 */
package com.garsarix.android.socket.parse.auth;

public class ParseCallAccount extends ParseAuthBase {
	private String stunAddr;
	private String turnAddr;
	private String turnAddrIpV6;
	private String turnId;
	private String turnPwd;
	private String webrtcId;
	private String webrtcPwd;
	private String webrtcServerIp;
	/**
	 * The only numeric field; it stays 0 until set, while the String fields stay null.
	 */
	private int webrtcServerPort;
	/**
	 * The DTLS and TLS flags are Strings, not booleans, so callers must interpret the received
	 * text themselves.
	 */
	private String isDtls;
	private String isTls;
	public String getIsDtls() {
		return isDtls;
	}
	public String getIsTls() {
		return isTls;
	}
	public String getStunAddr() {
		return stunAddr;
	}
	public String getTurnAddr() {
		return turnAddr;
	}
	public String getTurnAddrIpV6() {
		return turnAddrIpV6;
	}
	public String getTurnId() {
		return turnId;
	}
	public String getTurnPwd() {
		return turnPwd;
	}
	public String getWebrtcId() {
		return webrtcId;
	}
	public String getWebrtcPwd() {
		return webrtcPwd;
	}
	public String getWebrtcServerIp() {
		return webrtcServerIp;
	}
	public int getWebrtcServerPort() {
		return webrtcServerPort;
	}
	public void setIsDtls(String isDtls) {
		this.isDtls = isDtls;
	}
	public void setIsTls(String isTls) {
		this.isTls = isTls;
	}
	public void setStunAddr(String stunAddr) {
		this.stunAddr = stunAddr;
	}
	public void setTurnAddr(String turnAddr) {
		this.turnAddr = turnAddr;
	}
	public void setTurnAddrIpV6(String turnAddrIpV6) {
		this.turnAddrIpV6 = turnAddrIpV6;
	}
	public void setTurnId(String turnId) {
		this.turnId = turnId;
	}
	public void setTurnPwd(String turnPwd) {
		this.turnPwd = turnPwd;
	}
	public void setWebrtcId(String webrtcId) {
		this.webrtcId = webrtcId;
	}
	public void setWebrtcPwd(String webrtcPwd) {
		this.webrtcPwd = webrtcPwd;
	}
	public void setWebrtcServerIp(String webrtcServerIp) {
		this.webrtcServerIp = webrtcServerIp;
	}
	public void setWebrtcServerPort(int webrtcServerPort) {
		this.webrtcServerPort = webrtcServerPort;
	}
	
	
	
	
}
