/*
 * Gives typed access to address headers: the tag parameter and an Address parsed anew from the
 * value on each getAddress call. Address separates the display name from a bracketed URI, and Uri
 * answers simple questions about the raw URI text.
 */
package lib.core.sip.header;

import text.parse.StringParser;

/** From, To or Contact: [display name] <uri>;params */
public class AddressHeader extends Header {

	public AddressHeader(String name, String value) {
		super(name, value);
	}

	public String getTag() {
		return getParameter("tag");
	}

	public Address getAddress() {
		return new Address(value);
	}

	public static class Address {

		private String displayName = "";
		private final Uri uri;

		Address(String text) {
			StringParser parser = new StringParser(text).skipQuotedUntil('<');
			// Bracket form: the display name is the text before the parser's stop point, trimmed
			// and with quote marks removed, and the URI is read after it up to '>'.
			if (parser.hasRemaining()) {
				displayName = text.substring(0, parser.getPosition()).trim().replace("\"", "");
				uri = new Uri(parser.next().readUntilChars(new char[] { '>' }));
			}
			else {
				// Without brackets the URI runs to the first ';', so header parameters such as tag
				// are left out.
				uri = new Uri(new StringParser(text).readUntilChars(new char[] { ';' }).trim());
			}
		}

		public String getDisplayName() {
			return displayName;
		}

		public Uri getUri() {
			return uri;
		}
	}

	/** scheme:user@host[:port][;params] */
	public static class Uri {

		private final String text;

		Uri(String text) {
			this.text = text;
		}

		public String getUser() {
			int at = text.indexOf('@');
			// The user part lies between the first ':' and the '@', so "sip:100@host" gives "100";
			// with no '@' the result is null.
			return at < 0 ? null : text.substring(text.indexOf(':') + 1, at);
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
