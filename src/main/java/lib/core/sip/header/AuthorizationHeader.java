/*
 * Wraps a finished digest answer as a header named Authorization, ready for toString.
 */
package lib.core.sip.header;

/** Authorization: Digest username="..", ..., response=".." */
public class AuthorizationHeader extends Header {

	public AuthorizationHeader(String value) {
		super("Authorization", value);
	}
}
