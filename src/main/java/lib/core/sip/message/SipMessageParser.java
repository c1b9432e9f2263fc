/*
 * Fills SipMessage from raw text in one pass. Leading whitespace is dropped, the first line
 * becomes the start line, each following line up to the first blank one becomes a header, and
 * whatever remains is the body. create picks the header class from the lower-cased name, which is
 * the class the typed getters of SipMessage cast to.
 */
package lib.core.sip.message;

import lib.core.sip.header.AddressHeader;
import lib.core.sip.header.AuthenticateHeader;
import lib.core.sip.header.Header;
import text.parse.StringParser;

/**
 * Reads one SIP message: lines may end in CRLF or LF, folded lines are joined, the blank line
 * before the body may be missing.
 */
public class SipMessageParser extends SipMessage {

	public SipMessageParser(String text) {
		StringParser parser = new StringParser(text).skipWhitespace();
		startLine = parser.readLine().trim();
		while (parser.hasRemaining()) {
			String line = parser.readLine();
			if (line.trim().length() == 0) {
				break;
			}
			// A line that starts with a space or tab continues the previous header; it is trimmed
			// and joined with a single space.
			while (parser.hasRemaining() && StringParser.isSpaceOrTab(parser.peek())) {
				line += " " + parser.readLine().trim();
			}
			int colon = line.indexOf(':');
			// Lines with no colon, or with the colon first, are dropped.
			if (colon > 0) {
				headers.add(create(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
			}
		}
		body = parser.rest();
	}

	private static Header create(String name, String value) {
		String key = name.toLowerCase();
		if (key.equals("from") || key.equals("to") || key.equals("contact")) {
			return new AddressHeader(name, value);
		}
		if (key.equals("cseq")) {
			return new CSeqHeader(name, value);
		}
		if (key.equals("via")) {
			return new ViaHeader(name, value);
		}
		if (key.equals("www-authenticate")) {
			return new AuthenticateHeader(name, value);
		}
		return new Header(name, value);
	}
}
