/*
 * Builds the Authorization header that answers a WWW-Authenticate challenge. build reads realm,
 * nonce, opaque and qop from the challenge. It computes HA1 from user, realm and password and HA2
 * from method and uri, then hashes both with the nonce into the response. When the challenge
 * offers qop auth, it adds nc, cnonce and auth. All hashes are lower-case hex MD5 of UTF-8 text.
 */
package lib.core.sip.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lib.core.sip.header.AuthenticateHeader;
import lib.core.sip.header.AuthorizationHeader;
import text.parse.RandomStrings;

/** Answers a digest challenge (RFC 2617 MD5, qop "auth" or none, as used by RFC 3261). */
public class AuthorizationBuilder {

	private final String method;
	private final String uri;
	private final AuthenticateHeader challenge;
	private final String cnonce;
	private final String nonceCount;
	private final String username;
	private final String password;

	/** cnonce and nonceCount may be null: a random cnonce and count 00000001 are used. */
	public AuthorizationBuilder(String method, String uri, AuthenticateHeader challenge, String cnonce, String nonceCount, String username, String password) {
		this.method = method;
		this.uri = uri;
		this.challenge = challenge;
		// A random hex cnonce is drawn once per builder when none is given, so calling build again
		// on the same builder repeats that cnonce.
		this.cnonce = cnonce != null ? cnonce : RandomStrings.randomHex(16);
		this.nonceCount = nonceCount != null ? nonceCount : "00000001";
		this.username = username;
		this.password = password;
	}

	public AuthorizationHeader build() {
		String realm = challenge.getParameter("realm");
		String nonce = challenge.getNonce();
		String opaque = challenge.getParameter("opaque");
		boolean qop = false;
		// An absent qop gives "", which splits into one empty item, so qop stays false; a list
		// like "auth,auth-int" turns it on because one item is auth.
		for (String q : challenge.getParameter("qop").split(",")) {
			qop |= q.trim().equals("auth");
		}
		String ha1 = md5(username + ":" + realm + ":" + password);
		String ha2 = md5(method + ":" + uri);
		// With qop the hashed text is HA1:nonce:nc:cnonce:auth:HA2; without it, HA1:nonce:HA2.
		String response = md5(ha1 + ":" + nonce + ":" + (qop ? nonceCount + ":" + cnonce + ":auth:" : "") + ha2);
		StringBuilder value = new StringBuilder(String.format("Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\", algorithm=MD5", username, realm, nonce, uri, response));
		if (qop) {
			value.append(String.format(", qop=auth, nc=%s, cnonce=\"%s\"", nonceCount, cnonce));
		}
		// opaque is echoed only when present, because the challenge returns "" for a missing one.
		if (opaque.length() > 0) {
			value.append(String.format(", opaque=\"%s\"", opaque));
		}
		return new AuthorizationHeader(value.toString());
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Masking with 0xff makes negative bytes print as two hex digits, so byte -1 gives
				// "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
