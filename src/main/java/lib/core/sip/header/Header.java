/*
 * Base of all parsed headers: keeps the name and value as read and offers parameter lookup.
 * Subclasses chosen by the parser add typed getters, and AuthenticateHeader replaces the lookup
 * with its comma-separated map.
 */
package lib.core.sip.header;

import java.util.HashMap;
import java.util.Map;

import text.parse.StringParser;

/** One header line of a SIP message: its name, value and parameters. */
public class Header {

	protected final String name;
	protected final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/** ";key=value" parameter after the address (or after the first ';' when there is none). */
	public String getParameter(String key) {
		// Searching after the last '>' skips any ';' inside a bracketed URI; in "<sip:a;lr>;tag=9"
		// it finds the ';' before tag.
		int semi = value.indexOf(';', value.lastIndexOf('>') + 1);
		// No ';' gives null, unlike the "" that AuthenticateHeader returns.
		return semi < 0 ? null : parameters(value, semi, ';').get(key);
	}

	/** key=value items from pos on, split at sep outside quotes; keys lower case, values unquoted. */
	protected static Map<String, String> parameters(String text, int pos, char sep) {
		Map<String, String> map = new HashMap<String, String>();
		StringParser parser = new StringParser(text, pos);
		while (parser.hasRemaining()) {
			String item = parser.readQuotedUntil(new char[] { sep }).trim();
			int eq = item.indexOf('=');
			// A key with no '=' maps to "".
			String val = eq < 0 ? "" : item.substring(eq + 1).trim();
			// The length check keeps a lone quote character from being treated as an opening and a
			// closing quote.
			if (val.length() > 1 && val.startsWith("\"") && val.endsWith("\"")) {
				val = val.substring(1, val.length() - 1);
			}
			// Empty items, such as those from a doubled separator, are skipped.
			if (item.length() > 0) {
				map.put((eq < 0 ? item : item.substring(0, eq)).trim().toLowerCase(), val);
			}
		}
		return map;
	}

	/** The whole header line, ending in "\n". */
	@Override
	public String toString() {
		return name + ": " + value + "\n";
	}
}
