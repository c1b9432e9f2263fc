/*
 * Adds the sessionId field to the shared retCode, with a getter and no setter.
 */
package com.garsarix.android.socket.parse.auth;

/**
 * Login reply: retCode and the new session id.
 */
public class ParseAuthUserLogin extends ParseAuthBase {
	private String sessionId;
	public String getSessionId() {
		return sessionId;
	}
}
