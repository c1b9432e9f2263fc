/*
 * Parses a digest challenge once, in the constructor: the scheme word is skipped and the rest is
 * split at commas into a map of lower-case keys, which getParameter then reads.
 */
package lib.core.sip.header;

import java.util.Map;

import text.parse.StringParser;

/** WWW-Authenticate: Digest realm="..", nonce="..", ... (RFC 2617 challenge) */
public class AuthenticateHeader extends Header {

	private final Map<String, String> params;

	public AuthenticateHeader(String name, String value) {
		super(name, value);
		params = parameters(value, new StringParser(value).skipWord().getPosition(), ',');
	}

	/** The parameter's value, "" when absent. */
	@Override
	public String getParameter(String key) {
		// Returning "" lets AuthorizationBuilder split and test values without null checks.
		String val = params.get(key);
		return val == null ? "" : val;
	}

	public String getNonce() {
		return getParameter("nonce");
	}
}
