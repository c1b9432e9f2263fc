/*
 * Holds a parsed SIP message and answers questions about it. The start line decides the kind: text
 * starting with "SIP/" is a response, and any other non-empty line is a request. Header getters
 * return the first header with a matching name, cast to the class the parser creates for that
 * name, so they depend on SipMessageParser's mapping. An absent header gives null.
 */
package lib.core.sip.message;

import java.util.ArrayList;
import java.util.List;

import lib.core.sip.header.AddressHeader;
import lib.core.sip.header.AuthenticateHeader;
import lib.core.sip.header.Header;
import text.parse.StringParser;

/** A SIP request or response: start line, headers (in order) and body. */
public class SipMessage {

	protected String startLine = "";
	protected final List<Header> headers = new ArrayList<Header>();
	protected String body = "";

	/** The first header of that name (case-insensitive), or null. */
	protected Header getHeader(String name) {
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}

	public boolean isResponse() {
		// An empty start line is neither a response nor a request.
		return startLine.startsWith("SIP/");
	}

	public boolean isRequest() {
		return startLine.length() > 0 && !isResponse();
	}

	public StatusLine getStatusLine() {
		// StatusLine and RequestLine are built anew on each call and are null for the other kind
		// of message.
		return isResponse() ? new StatusLine(startLine) : null;
	}

	public RequestLine getRequestLine() {
		return isRequest() ? new RequestLine(startLine) : null;
	}

	public CSeqHeader getCSeqHeader() {
		return (CSeqHeader) getHeader("CSeq");
	}

	public ViaHeader getViaHeader() {
		return (ViaHeader) getHeader("Via");
	}

	public Header getCallIdHeader() {
		return getHeader("Call-ID");
	}

	public AddressHeader getFromHeader() {
		return (AddressHeader) getHeader("From");
	}

	public AddressHeader getToHeader() {
		return (AddressHeader) getHeader("To");
	}

	public AddressHeader getContactHeader() {
		return (AddressHeader) getHeader("Contact");
	}

	public boolean hasAuthenticateHeader() {
		return getHeader("WWW-Authenticate") != null;
	}

	public AuthenticateHeader getAuthenticateHeader() {
		return (AuthenticateHeader) getHeader("WWW-Authenticate");
	}

	public String getBody() {
		return body;
	}

	/** SIP/2.0 code reason */
	public static class StatusLine {

		private final int statusCode;

		StatusLine(String line) {
			// Skips the version word and reads the number, so "SIP/2.0 180 Ringing" gives 180.
			statusCode = new StringParser(line).skipWord().readInt();
		}

		public int getStatusCode() {
			return statusCode;
		}
	}

	/** METHOD request-uri SIP/2.0 */
	public static class RequestLine {

		private final String method;
		private final String requestUri;

		RequestLine(String line) {
			StringParser parser = new StringParser(line);
			method = parser.readWord();
			requestUri = parser.readWord();
		}

		public String getMethod() {
			return method;
		}

		public String getRequestUri() {
			return requestUri;
		}
	}

	/** CSeq: number METHOD */
	public static class CSeqHeader extends Header {

		public CSeqHeader(String name, String value) {
			super(name, value);
		}

		public long getSequenceNumber() {
			// "102 INVITE" gives 102; a non-numeric first word throws NumberFormatException.
			return Long.parseLong(new StringParser(value).readWord());
		}

		public String getMethod() {
			// The second word, so "102 INVITE" gives INVITE.
			return new StringParser(value).skipWord().readWord();
		}
	}

	/** Via: SIP/2.0/transport host;branch=..;... */
	public static class ViaHeader extends Header {

		public ViaHeader(String name, String value) {
			super(name, value);
		}

		public String getBranch() {
			// Uses the ';' lookup in Header, so the value comes from the parameters after the
			// sent-by part; it is null when there are no parameters.
			return getParameter("branch");
		}
	}
}
