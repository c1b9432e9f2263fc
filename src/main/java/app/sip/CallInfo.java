/*
 * Holds the settings for one SIP call, which are filled in through setters and read back through
 * getters named for each use. The getters for username, auth user and display name all return the
 * same userId, and both domain getters return domainName. The port falls back from sipPort to
 * defaultPort, and the expiry is fixed.
 */
package app.sip;

/** The account and peer of one call, as SipProvider.prepareCall sets them. */
public class CallInfo {

	/** Registration lifetime in seconds (RFC 3261 default); 0 would unregister. */
	private static final int EXPIRES = 3600;

	private String userId;
	private String domainName;
	private String inviteUserId;
	private String serverHost;
	private int defaultPort;
	private int sipPort;
	private String contact;
	private String password;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setInviteUserId(String inviteUserId) {
		this.inviteUserId = inviteUserId;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setDefaultPort(int defaultPort) {
		this.defaultPort = defaultPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return userId;
	}

	public String getAuthUserId() {
		return userId;
	}

	public String getDisplayName() {
		return userId;
	}

	public String getDomain() {
		return domainName;
	}

	public String getSipDomain() {
		return domainName;
	}

	public String getCallee() {
		return inviteUserId;
	}

	public String getAuthPassword() {
		return password;
	}

	/** The SIP port, else the default port. */
	public int getPort() {
		// A zero sipPort counts as unset. For example, sipPort 0 with defaultPort 5060 gives 5060,
		// while sipPort 5080 wins over the default.
		return sipPort != 0 ? sipPort : defaultPort;
	}

	public int getExpires() {
		return EXPIRES;
	}
}
