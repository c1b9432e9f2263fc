/*
 * Only retCode is read here; subclasses add their own reply fields on top of it.
 */
package com.garsarix.android.socket.parse.auth;

/**
 * Base of the auth/call API replies: {"retCode": n}.
 */
public class ParseAuthBase {
	private int retCode;
	public int getRetCode() {
		return retCode;
	}
}
