/*
 * Builds SIP request and response messages as plain text for a WebSocket transport. Each message
 * comes in a WSS variant (sips: URIs, transport=WSS) or a WS variant (sip: URIs), chosen by the
 * transport flag that configure sets. Every builder reads account and call data from
 * profile.getCurrentCall(), and they all share mutable dialog state: the Call-IDs, both tags, the
 * Via branch and one CSeq counter, which many builders advance. configure must run before the
 * builders, buildTryingResponse must run before the responses that replay stored incoming headers,
 * and buildRegister creates the registration Call-ID and tag that the unregister and authorization
 * variants reuse. Each header line ends in "\n", not CRLF.
 */
package app.sip;

import android.text.TextUtils;

import text.parse.RandomStrings;

import java.util.UUID;

/**
 * 描述: 负责构建 SIP 协议消息
 * 属于 信令 模块
 */
public class SipMessageBuilder {
    /**
     * Stays null until configure and is cleared again by reset. Only buildMethodNotAllowed checks
     * it; every other builder that reaches profile.getCurrentCall() throws NullPointerException
     * while it is null.
     */
    private SipProvider profile = null; // 当前 SIP 配置
    /**
     * Filled by buildRegister through generateTag and reused unchanged as the From tag by
     * buildUnregister and both authorization variants, so those must follow a buildRegister call
     * to share its tag.
     */
    private String registerTag = ""; // REGISTER 标签
    /**
     * A fresh UUID string from each buildRegister call. All four REGISTER builders write this
     * value, not callId, so an authorized retry and an unregister stay in the same registration
     * Call-ID.
     */
    private String registerCallId = ""; // REGISTER Call-ID
    /**
     * buildRegister replaces it with a new UUID and setCallId can override it. buildInvite does
     * not create one, so an INVITE carries whatever Call-ID the last buildRegister or setCallId
     * left here.
     */
    private String callId = ""; // 当前呼叫 Call-ID
    /**
     * One counter shared by registration and call requests. buildDialogBye, buildBye, buildInfo,
     * buildReverseInfo, buildInvite and the four REGISTER builders pre-increment it; buildCancel
     * reads it unchanged. Example: on a fresh builder buildRegister sends 1, buildInvite sends 2,
     * and buildCancel then also sends 2.
     */
    private int cseq = 0; // 序列号
    /**
     * Set by buildInvite or setTags. Outgoing requests put it in From, but buildOkResponse,
     * buildBye and buildReverseInfo put it in To.
     */
    private String localTag = null; // 本地 tag
    /**
     * Set only through setTags. It is appended to the stored To header in responses to an incoming
     * INVITE; a null value is rendered as the text null by both String.format and concatenation.
     */
    private String remoteTag = null; // 远端 tag
    /**
     * buildInvite stores a fresh value here, and setBranch can replace it. BYE, CANCEL and most
     * response Via lines read this field, while ACK, INFO and REGISTER each generate their own.
     * After reset it is the empty string, not null.
     */
    private String branch = null; // Via branch
    /**
     * Set once in the constructor and left alone by reset; it is written into the Organization
     * header of requests.
     */
    private String organization = null; // Organization 头
    /**
     * Set once in the constructor and kept across reset; written into each User-Agent header.
     */
    private String userAgent = null; // User-Agent 头
    /**
     * Only the exact string "Y" selects the WSS layout. Every other value, including "N" and a
     * lowercase "y", falls through to the WS layout.
     */
    private String transport = "N"; // 传输模式: Y(WSS) / N(WS)
    /**
     * Kept from the last buildTryingResponse call and appended verbatim, so the value must carry
     * its own line ending.
     */
    private String fromHeader = null; // From 头
    /**
     * Kept from buildTryingResponse. Builders call trim() on it, which also strips a trailing
     * CRLF, before appending ";tag=" and remoteTag.
     */
    private String toHeader = null; // To 头
    /**
     * Kept from buildTryingResponse and appended verbatim by buildDecline, buildRinging and
     * buildAnswer; the other responses write callId instead.
     */
    private String callIdHeader = null; // Call-ID 头
    /**
     * Kept from buildTryingResponse. buildOkResponse, buildOkWithBody and buildRequestTerminated
     * take a parameter of the same name that shadows this field.
     */
    private String cseqHeader = null; // CSeq 头
    /**
     * Read only by buildBye, where it becomes the quoted display name in the To header.
     */
    private String toDisplayName = null; // To 显示名

    /**
     * 描述: 构造函数
     * 初始化组织与 UA 字符串
     * @param org 组织名
     * @param ua User-Agent
     */
    public SipMessageBuilder(String org, String ua) {
        // No profile is bound here, so configure must be called before any builder that needs the
        // current call.
        organization = org;
        this.userAgent = ua;
    }

    /**
     * 描述: 生成 branch
     * 使用随机数字拼接 RFC 3261 要求的前缀
     * @return branch 字符串
     */
    private String generateBranch()
    {
        // Each call appends RandomStrings.randomDigits(5) to the cookie prefix. Builders that call
        // this per message (ACK, INFO, REGISTER) get a new branch every time instead of reusing
        // the stored field.
        return "z9hG4bK" + RandomStrings.randomDigits(5);
    }

    /**
     * 描述: 生成 tag
     * 使用随机数字拼接
     * @return tag 字符串
     */
    public static String generateTag()
    {
        // Static and longer than a branch (eight digits after the same prefix). buildInvite uses
        // it for localTag and buildRegister for registerTag.
        return "z9hG4bK" + RandomStrings.randomDigits(8);
    }

    /**
     * 描述: 重置当前构建器状态
     * 清空绑定的 profile、CallId、tag 等
     */
    public void reset()
    {
        // Only dialog and registration state is cleared. transport, organization, userAgent and
        // the five headers stored by buildTryingResponse survive, and profile becomes null, so
        // configure is needed again before building.
        this.profile = null;
        this.registerCallId = "";
        this.registerTag = "";
        this.callId = "";
        this.cseq = 0;
        this.localTag = null;
        this.remoteTag = null;
        this.branch = "";
    }

    /**
     * 描述: 设置当前 Call-ID
     */
    public void setCallId(String id)
    {
        // Overrides the value that buildRegister generated. buildInvite and every builder that
        // writes "Call-ID: %s" from the field pick up the new value on its next call.
        callId = id;
    }

    /**
     * 描述: 设置 Via branch
     */
    public void setBranch(String b)
    {
        // The stored branch feeds the Via of BYE and CANCEL requests and of the Trying, Ringing,
        // answer, Decline, 487 and INVITE OK responses; setting it here changes all of them until
        // buildInvite overwrites it.
        branch = b;
    }

    /**
     * 描述: 构造终止 Dialog 使用的 BYE 消息
     * 根据当前 Dialog 状态构造 BYE 请求
     * @return BYE 消息字符串，若缺少 tag 返回 null
     */
    public String buildDialogBye()
    {
        // Builds the BYE for a call placed from this side: From holds localTag and To holds
        // remoteTag. The tag check comes before any profile access, so missing tags yield null
        // even when no profile is bound. The counter is pre-incremented, and the text ends at the
        // Organization line with no empty line added.
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        if (localTag == null || remoteTag == null)
            return null;
        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        // The WSS Request-URI includes the port. Example: callee 1001, domain d, port 443 gives
        // "BYE sips:1001@d:443;transport=WSS SIP/2.0".
        if (transport.equals("Y")) {
            String stIpAddrToTrans = "";
            stIpAddrToTrans = "sips:" + stIpAddrTo + ":" + profile.getCurrentCall().getPort();
            buff.append(String.format("%s %s;transport=WSS SIP/2.0\n", "BYE", stIpAddrToTrans));
            // The Via sent-by is the fixed host literal, not the call's domain, and the branch is
            // the stored field, so this BYE carries the INVITE's branch unless setBranch replaced
            // it.
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    remoteTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            // Pre-increment: if the INVITE went out with CSeq 2 and nothing else was sent, this
            // BYE reads "CSeq: 3 BYE" and the counter stays at 3.
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "BYE"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            // The WS Request-URI also carries the port, but with the sip: scheme and transport=WS.
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "BYE", stIpAddrTo + ":" + profile.getCurrentCall().getPort()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    remoteTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "BYE"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }

    /**
    * 描述: 将地址格式化为 sips URI（两种传输模式下均使用 sips）
    * @param stIpAddrToTrans 目标地址
    * @return 格式化后的 SIP URI
    */
    public String formatSipUri(String stIpAddrToTrans) {
        // The output is the same for either transport. Example: "1001@d" becomes "sips:1001@d"
        // whether transport is "Y" or "N".
        if (transport.equals("Y")) {
            return String.format("sips:%s", stIpAddrToTrans);
        } else {
            return String.format("sips:%s", stIpAddrToTrans);
        }
    }

    /**
     * 描述: 构造 ACK 消息
     * 根据事务信息生成 ACK
     * @param toTag To 头的 tag，为 null 时使用远端 tag
     * @param cseqNumber 序列号
     * @return ACK 消息字符串
     */
    public String buildAck(String toTag, int cseqNumber)
    {
        // The CSeq number comes from the caller instead of the shared counter, which is left
        // unchanged, so the ACK can repeat the INVITE's number. A non-null toTag replaces
        // remoteTag in To, and a fresh branch is generated for every ACK.
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(),
                profile.getCurrentCall().getDomain());
        String stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(),
                profile.getCurrentCall().getDomain());
        int contentLength = 0;
        if (transport.equals("Y")) {
            String stIpAddrToTrans = "";
            // As in buildDialogBye, the Request-URI includes the port, for example
            // "sips:1001@d:443".
            stIpAddrToTrans = "sips:" + stIpAddrTo + ":" + profile.getCurrentCall().getPort();
            buff.append(String.format("%s %s;transport=WSS SIP/2.0\n", "ACK", stIpAddrToTrans));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    toTag == null ? remoteTag : toTag));
            // Contact names the local user at the fixed host literal with transport=wss; From and
            // To still use the call's domain.
            buff.append(String.format(
                    "Contact: \"%s\"<sips:%s@df7jal23ls0d.invalid;transport=wss>\n",
                    profile.getCurrentCall().getUsername(),
                    profile.getCurrentCall().getUsername()));
            buff.append(String.format("Call-ID: %s\n", callId));
            // Example: buildAck(null, 2) after an INVITE sent with CSeq 2 writes "CSeq: 2 ACK" and
            // puts remoteTag in To.
            buff.append(String.format("CSeq: %d %s\n", cseqNumber, "ACK"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            // The WS variant mirrors the WSS one line for line, changing only the scheme, the
            // transport names and the Contact transport parameter.
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "ACK", stIpAddrTo + ":" + profile.getCurrentCall().getPort()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    toTag == null ? remoteTag : toTag));
            buff.append(String.format(
                    "Contact: \"%s\"<sip:%s@df7jal23ls0d.invalid;transport=ws>\n",
                    profile.getCurrentCall().getUsername(),
                    profile.getCurrentCall().getUsername()));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", cseqNumber, "ACK"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }


    /**
     * 描述: 构造 200 OK 响应
     * @param cseqHeader 紧跟 Call-ID 之后原样附加的头部行
     * @param branch 指定的 branch
     * @return 响应消息，若缺少 tag 返回 null
     */
    public String buildOkResponse(String cseqHeader, String branch)
    {
        // Builds a 200 OK to a request the peer sent in an established dialog: From gets remoteTag
        // and To gets localTag, the reverse of buildDialogBye. Both parameters shadow fields, so
        // the Via uses the passed branch and the stored cseqHeader is not read. The tag check runs
        // before profile is touched.
        if (localTag == null || remoteTag == null)
            return null;
        StringBuffer buff = new StringBuffer();

        buff.append("SIP/2.0 200 OK\n");
        // The URIs are built the same way as for outgoing requests: the username is in From and
        // the callee in To, both at the call's domain.
        String stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(), profile.getCurrentCall().getDomain());
        String stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());

        if (transport.equals("Y")) {
            buff.append(String.format("Call-ID: %s\n", callId));
            // cseqHeader is appended raw right after Call-ID, so it must end in "\n"; a second Via line
            // built from the branch parameter follows below.
            buff.append(cseqHeader);
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    localTag));
            // This Via uses the fixed host literal without a port or an rport value, unlike the
            // Via lines in buildTryingResponse and buildInviteOk.
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        } else {
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(cseqHeader);
            // WS variant: same header order (Call-ID, raw cseqHeader, From, To, Via,
            // Content-Length, User-Agent) with sip: URIs. No empty line is appended after
            // User-Agent.
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    localTag));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        }

        return buff.toString();
    }

    /**
     * 描述: 构造 100 Trying
     * 保存传入的请求头部，并用其构造 100 Trying
     * @return 100 Trying 消息
     */
    public String buildTryingResponse(String fromHeader, String toHeader, String callIdHeader,
                                      String cseqHeader, String toDisplayName) {
        // These five values are kept for later responses: buildRinging, buildAnswer, buildDecline,
        // buildInviteOk, buildOkWithBody and buildRequestTerminated reuse fromHeader, toHeader,
        // callIdHeader and cseqHeader, and buildBye uses toDisplayName. Call this first on an
        // incoming INVITE, since those methods call toHeader.trim() and throw NullPointerException
        // while it is null.
        this.fromHeader = fromHeader;
        this.toHeader = toHeader;
        this.callIdHeader = callIdHeader;
        this.cseqHeader = cseqHeader;
        this.toDisplayName = toDisplayName;
        StringBuffer buffer = new StringBuffer();
        // The status line carries this longer reason phrase after "100 Trying".
        buffer.append("SIP/2.0 100 Trying (sent from the Transaction Layer)\n");
        // Response Via lines echo the call's domain and port, with rport set to that same port,
        // plus the stored branch. Example: domain d, port 443, branch z9hG4bK12345 gives "Via:
        // SIP/2.0/WSS d:443;rport=443;branch=z9hG4bK12345". The branch must be set through
        // setBranch beforehand, or the field's current value is written.
        if (transport.equals("Y"))
            buffer.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        else // WS
            buffer.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        // The four stored headers are appended in this order, From, To, Call-ID, CSeq, with no
        // separators, so each argument must already end in a line break.
        buffer.append(fromHeader);
        buffer.append(toHeader);
        buffer.append(callIdHeader);
        buffer.append(cseqHeader);

        buffer.append(String.format("Content-Length: %d\n", 0));
        // The empty line closes the header section; Content-Length is 0, so nothing follows it.
        buffer.append(String.format("\n"));
        return buffer.toString();
    }

    /**
     * The next pre-incrementing builder sends this value plus one, while buildCancel sends it as
     * is. Example: after setCseq(5), buildCancel writes 5 and a following buildBye writes 6.
     */
    public void setCseq(int cseq)
    {
        this.cseq = cseq;
    }

    /**
     * 描述: 配置 profile 与传输类型
     * 绑定 SIP 账号信息与传输类型
     * @param profile SIP 配置
     * @param transport WSS/WS 标识，为空时使用 "N"
     */
    public void configure(SipProvider profile, String transport)
    {
        // The profile is only stored. Builders look up getCurrentCall() on each call, so later
        // changes to the profile's current call show up in the next message.
        this.profile = profile;
        // TextUtils.isEmpty is true for both null and "", and both map to "N". Any other string is
        // kept verbatim, and only "Y" selects WSS.
        this.transport = TextUtils.isEmpty(transport) ? "N" : transport;
    }

    /**
     * 描述: 构造 CANCEL 消息
     * @return CANCEL 字符串
     */
    public String buildCancel()
    {
        // CANCEL reuses the stored branch and the unincremented counter, so when it directly
        // follows buildInvite it carries that INVITE's branch and CSeq number, which lets it match
        // the INVITE transaction. Unlike BYE and ACK, the Request-URI has no port and To has no
        // tag.
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(),
                profile.getCurrentCall().getDomain());
        String stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(),
                profile.getCurrentCall().getDomain());
        int contentLength = 0;
        if (transport.equals("Y")) {
            String stIpAddrToTrans = "";
            // Example: callee 1001 at domain d gives the Request-URI "sips:1001@d" with no port.
            stIpAddrToTrans = "sips:" + stIpAddrTo;
            buff.append(String.format("%s %s;transport=WSS SIP/2.0\n", "CANCEL", stIpAddrToTrans));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: <sips:%s>\n", stIpAddrTo));
            buff.append(String.format("Call-ID: %s\n", callId));
            // The counter is read without "++": after an INVITE sent as CSeq 2 this writes "CSeq:
            // 2 CANCEL".
            buff.append(String.format("CSeq: %d %s\n", cseq, "CANCEL"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "CANCEL", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: <sip:%s>\n", stIpAddrTo));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", cseq, "CANCEL"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");
        }
        return buff.toString();
    }

    /**
     * 描述: 构造 INFO 消息（application/dtmf）
     * @param body 消息体
     */
    public String buildInfo(String body)
    {
        // Sends a DTMF INFO in a call placed from this side: From carries localTag and To carries
        // remoteTag. A fresh branch is generated, and the counter is pre-incremented. The
        // Request-URI omits the port, unlike BYE and ACK.
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(),
                profile.getCurrentCall().getDomain());
        String stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(),
                profile.getCurrentCall().getDomain());
        if (transport.equals("Y")) {
            // The Request-URI here is "sips:callee@domain" with no port.
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "INFO", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    remoteTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INFO"));
            // Content-Length is body.length(), a count of UTF-16 chars; it equals the byte length
            // only when the body is ASCII, for example "Signal=5\r\nDuration=160\r\n" gives 25.
            buff.append(String.format("Content-Length: %d\n", body.length()));

        } else {
            // WS variant: same order and same Content-Length rule as the WSS branch, with sip:
            // URIs.
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "INFO", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    remoteTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INFO"));
            buff.append(String.format("Content-Length: %d\n", body.length()));
        }
        // The body follows the single blank line; a null body throws NullPointerException at
        // body.length() above.
        buff.append("Content-Type: application/dtmf\n");
        // Content-Type and Max-Forwards come after Content-Length for both transports, followed by
        // the one empty line that separates the headers from the body.
        buff.append("Max-Forwards: 70\n");
        buff.append("\n");
        buff.append(body);
        return buff.toString();
    }

    /**
     * 描述: 构造 405 Method Not Allowed 响应
     * @return 405 响应，未配置时返回 null
     */
    public String buildMethodNotAllowed(String branch, String toHeader,
                                        String fromHeader, String viaHeader,
                                        String cseqHeader)
    {
        // This is the only builder that checks profile and the current call, returning null
        // instead of throwing. It uses only its parameters and the call's domain and port, not the
        // headers stored by buildTryingResponse.
        if(profile==null || profile.getCurrentCall()==null){
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("SIP/2.0 405 Method Not Allowed\n");

        // The generated Via is written first; the caller's viaHeader is appended later as raw text
        // after To and From.
        if (transport.equals("Y"))
            buffer.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        else // WS
            buffer.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        // The four raw strings go in the order To, From, Via, CSeq and must each end in a line
        // break. The text ends at Content-Length with no empty line.
        buffer.append(toHeader);
        buffer.append(fromHeader);
        buffer.append(viaHeader);
        buffer.append(cseqHeader);
        buffer.append(String.format("Content-Length: %d\n", 0));
        return buffer.toString();
    }

    /**
     * Both values are stored as given, without validation. Every later builder reads the fields
     * when it runs, so calling this again changes the tags of all messages built after it.
     */
    public void setTags(String fromTag, String toTag)
    {
        // fromTag is used where this side's tag is expected on outgoing calls and toTag for the peer's;
        // buildDialogBye and buildOkResponse return null until both are non-null.
        localTag = fromTag;
        remoteTag = toTag;
    }

    /**
     * 描述: 构造 BYE 请求
     * 用于终止当前呼叫
     * @return BYE 消息
     */
    public String buildBye()
    {
        // Ends a call with the tags in the reverse direction from buildDialogBye: From carries
        // remoteTag and To carries localTag. The To display name is toDisplayName from
        // buildTryingResponse. There is no tag check here, so missing tags are written as the text
        // null.
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        StringBuffer buff = new StringBuffer();
        // Unlike other builders, the port goes into this shared string, so both the Request-URI
        // and To include it. Example: callee 1001, domain d, port 443 gives "sips:1001@d:443".
        stIpAddrTo = String.format("%s@%s:%d", profile.getCurrentCall().getCallee(),
                profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort());
        // The From URI puts the username at the fixed host literal instead of at the call's
        // domain.
        stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid");
        if (transport.equals("Y")) {
            String stIpAddrToTrans = "";

            stIpAddrToTrans = "sips:" + stIpAddrTo;
            buff.append(String.format("%s %s;transport=WSS SIP/2.0\n", "BYE", stIpAddrToTrans));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            // Example: toDisplayName "X" gives "To: \"X\"<sips:1001@d:443>;tag=" followed by
            // localTag.
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", toDisplayName, stIpAddrTo, localTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "BYE"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            // WS variant: the same port-bearing URI under sip:, with the same tag direction and
            // the counter pre-incremented.
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "BYE", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", toDisplayName, stIpAddrTo, localTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "BYE"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }

    /**
     * Combines the callId field, the raw sdp argument, the stored From and To headers and a
     * response Via built from the call's domain, port and stored branch. buildTryingResponse must
     * have stored the headers first. The counter is not touched.
     */
    public String buildInviteOk(String sdp)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 200 OK\n");
        if (transport.equals("Y")) {
            buff.append(String.format("Call-ID: %s\n", callId));
            // sdp is appended raw in the header section between Call-ID and fromHeader, with
            // Content-Length 0 and no blank line after, so whatever it holds is read as header
            // text.
            buff.append(sdp);
            buff.append(fromHeader);
            // trim() strips the stored line ending before the tag is added. Example: "To:
            // <sip:1001@d>\r\n" with remoteTag z9hG4bK12345678 becomes "To:
            // <sip:1001@d>;tag=z9hG4bK12345678\n".
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        } else {
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(sdp);
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        }
        return buff.toString();
    }

    /**
     * The 603 response is built only from stored headers plus the call's domain, port and stored
     * branch; it uses callIdHeader, not callId. The order is Via, From, tagged To, Call-ID, CSeq,
     * Content-Length, Reason, and no User-Agent or empty line is added.
     */
    public String buildDecline()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 603 Decline\n");
        if (transport.equals("Y")) {
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        } else // WS
        {
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
        }

        buff.append(fromHeader);
        // The tag suffix is added the same way as in buildInviteOk, so a stored To header that
        // already has a tag would end up with a second one.
        buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
        buff.append(callIdHeader);
        buff.append(cseqHeader);
        buff.append(String.format("Content-Length: %d\n", 0));
        buff.append("Reason: SIP; cause=603; text=\"Decline\"\n");
        return buff.toString();
    }

    /**
     * Builds the same layout as buildInviteOk, but the passed cseqHeader takes the place of sdp;
     * the field of that name is shadowed. The Call-ID comes from the callId field, not the stored
     * callIdHeader, and the counter is unchanged.
     */
    public String buildOkWithBody(String cseqHeader)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 200 OK\n");
        if (transport.equals("Y")) {
            buff.append(String.format("Call-ID: %s\n", callId));
            // Same layout as buildInviteOk: cseqHeader is raw header text with Content-Length 0 and no
            // terminating blank line.
            buff.append(cseqHeader);
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        } else {
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(cseqHeader);
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        }
        return buff.toString();
    }

    /**
     * Builds the 180 response from the stored headers, adding a Contact for the local user at the
     * fixed host literal. It is one of the few responses that close with an Allow header and an
     * empty line, so it needs no caller-side terminator for the header section.
     */
    public String buildRinging()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 180 Ringing\n");
        if (transport.equals("Y")) {
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            // Contact always puts the username at the fixed host literal; only the scheme and the
            // transport parameter vary between WSS and WS.
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(callIdHeader);
            buff.append(cseqHeader);
            buff.append(String.format("Content-Length: %d\n", 0));
        } else // WS
        {
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(callIdHeader);
            buff.append(cseqHeader);
            buff.append(String.format("Content-Length: %d\n", 0));
        }
        // buildAnswer sends the same Allow list, so a change here should normally be mirrored
        // there.
        buff.append("Allow: ACK, BYE, CANCEL, INVITE, MESSAGE, NOTIFY, OPTIONS, PRACK, REFER, UPDATE\n");
        buff.append("\n");
        return buff.toString();
    }

    /**
     * Writes a 487 in this order: the callId field, the passed and rewritten CSeq line, the stored
     * From, the stored To with remoteTag, and a response Via built from the stored branch. A null
     * cseqHeader throws NullPointerException at replace.
     */
    public String buildRequestTerminated(String cseqHeader)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 487 Request Terminated\n");
        if (transport.equals("Y")) {
            buff.append(String.format("Call-ID: %s\n", callId));
            // Every occurrence of "CANCEL" in cseqHeader becomes "INVITE", so a copied CSeq line such as
            // "CSeq: 1 CANCEL" reads "CSeq: 1 INVITE"; the 487 answers the INVITE transaction, not
            // the CANCEL.
            cseqHeader = cseqHeader.replace("CANCEL", "INVITE");
            buff.append(cseqHeader);
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        } else {
            buff.append(String.format("Call-ID: %s\n", callId));
            // Same CANCEL to INVITE rewrite as the WSS branch; any other text in cseqHeader that contains
            // "CANCEL" is rewritten too.
            cseqHeader = cseqHeader.replace("CANCEL", "INVITE");
            buff.append(cseqHeader);
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append(String.format("User-Agent: %s\n", userAgent));
        }
        return buff.toString();
    }

    /**
     * Starts a new registration. The Request-URI is the bare domain, and the Via gets a fresh
     * branch. The method then replaces registerCallId, callId and registerTag, so each call opens
     * a new registration and also discards the Call-ID any ongoing call was using. The counter is
     * pre-incremented: on a fresh builder this writes "CSeq: 1 REGISTER".
     */
    public String buildRegister()
    {
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        // The transport is checked twice because the regeneration of the Call-IDs and the tag sits
        // between the request line and the remaining headers; neither the request line nor the Via
        // depends on those values.
        if (transport.equals("Y")) {
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        }
        // Two separate UUIDs are drawn: one names the registration and one becomes the call
        // Call-ID used later by buildInvite.
        registerCallId = UUID.randomUUID().toString();
        callId = UUID.randomUUID().toString();
        registerTag = generateTag();
        // In a REGISTER, From and To address the same account URI, username@domain, and To carries
        // no tag.
        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = stIpAddrTo;
        if (transport.equals("Y")) {
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sips:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            // The expiry comes from the current call. Example: getExpires() returning 3600 writes
            // ";expires=3600;" after the Contact URI.
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", profile.getCurrentCall().getExpires()));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sip:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", profile.getCurrentCall().getExpires()));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }

    /**
     * Same layout as buildInfo, but with the tags swapped: From carries remoteTag and To carries
     * localTag, while From still names the username and To still names the callee. The body length
     * is a count of chars, a null body throws NullPointerException, and the counter is
     * pre-incremented.
     */
    public String buildReverseInfo(String body)
    {
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(),
                profile.getCurrentCall().getDomain());
        String stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(),
                profile.getCurrentCall().getDomain());
        if (transport.equals("Y")) {
            // The Request-URI omits the port, as in buildInfo.
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "INFO", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            buff.append(String.format("To: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    localTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INFO"));
            buff.append(String.format("Content-Length: %d\n", body.length()));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "INFO", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, remoteTag));
            buff.append(String.format("To: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getCallee(), stIpAddrTo,
                    localTag));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INFO"));
            buff.append(String.format("Content-Length: %d\n", body.length()));
        }
        // The headers are closed the same way as in buildInfo: Content-Type, Max-Forwards, an
        // empty line, then the body.
        buff.append("Content-Type: application/dtmf\n");
        buff.append("Max-Forwards: 70\n");
        buff.append("\n");
        buff.append(body);
        return buff.toString();
    }

    /**
     * Reuses registerCallId and registerTag from the last buildRegister without regenerating them,
     * and sets expires to 0 in Contact. The shared counter is pre-incremented, so a REGISTER sent
     * as 1 followed by this gives 2 if no call request came in between.
     */
    public String buildUnregister()
    {
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        if (transport.equals("Y")) {
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        }
        // The From and To URIs are built exactly as in buildRegister so that the unregister
        // addresses the same account.
        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = stIpAddrTo;
        if (transport.equals("Y")) {
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sips:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            // The expiry is the literal 0 here, rather than getExpires().
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid",
                    0));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sip:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid",
                    0));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", 0));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }

    /**
     * 描述: 构建 INVITE 的应答
     * - 构建 200 OK（包含 SDP）
     * - Via 中回写 rport
     * @param sdpAnswer 要发送的 SDP
     * @return 最终响应消息
     */
    public String buildAnswer(String sdpAnswer)
    {
        // Builds the 200 OK that accepts an incoming INVITE, carrying an SDP body. It needs the
        // headers stored by buildTryingResponse, the stored branch and remoteTag. The order is
        // Via, From, tagged To, Contact, Call-ID, CSeq, Content-Type, Content-Length, Allow, an
        // empty line, then the SDP. The counter is not touched.
        StringBuffer buff = new StringBuffer();
        buff.append("SIP/2.0 200 OK" + '\n');
        if (transport.equals("Y")) {
            buff.append(String.format("Via: SIP/2.0/WSS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(callIdHeader);
            buff.append(cseqHeader);
            buff.append("Content-Type: application/sdp" + '\n');
            // The length is sdpAnswer.length() in chars; for ASCII SDP this equals the byte count.
            // Example: "v=0\r\n" gives 5. A null sdpAnswer throws NullPointerException here.
            buff.append(String.format("Content-Length: %d\n", sdpAnswer.length()));
        } else {
            buff.append(String.format("Via: SIP/2.0/WS %s:%d;rport=%d;branch=%s",
                    profile.getCurrentCall().getDomain(), profile.getCurrentCall().getPort(),
                    profile.getCurrentCall().getPort(), branch)
                    +'\n');
            buff.append(fromHeader);
            buff.append(toHeader.trim() + ";tag=" + remoteTag + '\n');
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(callIdHeader);
            buff.append(cseqHeader);
            buff.append("Content-Type: application/sdp" + '\n');
            buff.append(String.format("Content-Length: %d\n", sdpAnswer.length()));
        }
        buff.append("Allow: ACK, BYE, CANCEL, INVITE, MESSAGE, NOTIFY, OPTIONS, PRACK, REFER, UPDATE\n");
        buff.append("\n");
        buff.append(sdpAnswer);
        return buff.toString();
    }

    /**
     * Builds an outgoing INVITE with an SDP body. Each call draws a new localTag and branch and
     * stores them for the later CANCEL, BYE, ACK and INFO messages, but it keeps the existing
     * callId. The counter is pre-incremented.
     */
    public String buildInvite(String sdp)
    {

        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";

        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getCallee(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        // Both values are stored in fields, not locals, so that buildCancel and buildDialogBye,
        // which do not generate their own, can reuse them later.
        localTag = generateTag();
        branch = generateBranch();
        if (transport.equals("Y")) {
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "INVITE", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            // The From display name comes from getDisplayName(), while every other request here
            // uses the username as its display name.
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getDisplayName(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sips:%s>\n", profile.getCurrentCall().getCallee(), stIpAddrTo));
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INVITE"));
            buff.append("Content-Type: application/sdp" + '\n');
            // Content-Length counts the chars of sdp, which equals the byte count only for ASCII
            // text. A null sdp throws NullPointerException here.
            buff.append(String.format("Content-Length: %d\n", sdp.length()));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "INVITE", stIpAddrTo));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", branch));
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getDisplayName(),
                    stIpAddrFrom, localTag));
            buff.append(String.format("To: \"%s\"<sip:%s>\n", profile.getCurrentCall().getCallee(), stIpAddrTo));
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid"));
            buff.append(String.format("Call-ID: %s\n", callId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "INVITE"));
            buff.append("Content-Type: application/sdp" + '\n');
            buff.append(String.format("Content-Length: %d\n", sdp.length()));
            buff.append("Max-Forwards: 70\n");
            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        // One empty line after Organization separates the headers from the SDP body for both
        // transports.
        buff.append("\n");
        buff.append(sdp);

        return buff.toString();
    }

    /**
     * 描述: 构造附加额外头部的 REGISTER 请求
     * @param authorizationHeader 插入在 Max-Forwards 之后的额外头部
     * @return 构造好的 REGISTER 消息
     */
    public String buildRegisterWithAuthorization(String authorizationHeader)
    {
        // Builds a REGISTER that carries extra header text. It reuses registerCallId and
        // registerTag from buildRegister without regenerating them and takes a fresh branch. The
        // pre-incremented counter gives the retry a higher CSeq under the same Call-ID: after
        // buildRegister sent 1, this sends 2.
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        int contentLength = 0;
        if (transport.equals("Y")) {
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        }
        // The account URI is rebuilt from the current call rather than remembered, so a change of
        // username or domain between calls changes the From and To headers.
        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = stIpAddrTo;
        if (transport.equals("Y")) {
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sips:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            // The expiry comes from getExpires(), as in buildRegister.
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", profile.getCurrentCall().getExpires()));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");

            // authorizationHeader lands between Max-Forwards and User-Agent while Content-Length stays 0,
            // so it must be complete header lines ending in "\n", not a body.
            buff.append(authorizationHeader);

            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sip:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", profile.getCurrentCall().getExpires()));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");

            buff.append(authorizationHeader);

            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }

    /**
     * Builds the unregister counterpart of buildRegisterWithAuthorization, using the same Call-ID,
     * tag, counter and raw-header rules. The Contact expires value is formatted from the local
     * contentLength, which holds 0, so the Contact reads "expires=0;".
     */
    public String buildUnregisterWithAuthorization(String authorizationHeader)
    {
        StringBuffer buff = new StringBuffer();
        String stIpAddrTo = "";
        String stIpAddrFrom = "";
        int contentLength = 0;
        if (transport.equals("Y")) {
            buff.append(String.format("%s sips:%s;transport=WSS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WSS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        } else {
            buff.append(String.format("%s sip:%s;transport=WS SIP/2.0\n", "REGISTER", profile.getCurrentCall().getDomain()));
            buff.append(String.format("Via: SIP/2.0/WS %s;branch=%s;rport\n", "df7jal23ls0d.invalid", generateBranch()));
        }
        // The From and To URIs match the ones buildRegister used for the same account.
        stIpAddrTo = String.format("%s@%s", profile.getCurrentCall().getUsername(), profile.getCurrentCall().getDomain());
        stIpAddrFrom = stIpAddrTo;
        if (transport.equals("Y")) {
            buff.append(String.format("From: \"%s\"<sips:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sips:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            // The fourth format argument is contentLength, so the Contact ends with ";expires=0;".
            buff.append(String.format("Contact: \"%s\"<sips:%s@%s;transport=wss>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", contentLength));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");

            // Same rule as buildRegisterWithAuthorization: authorizationHeader is raw header text, with
            // Content-Length fixed at 0.
            buff.append(authorizationHeader);

            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        } else {
            buff.append(String.format("From: \"%s\"<sip:%s>;tag=%s\n", profile.getCurrentCall().getUsername(),
                    stIpAddrFrom, registerTag));
            buff.append(String.format("To: \"%s\"<sip:%s>\n", profile.getCurrentCall().getUsername(), stIpAddrTo));
            // The WS variant formats the expiry from the same contentLength value, which also
            // gives 0.
            buff.append(String.format("Contact: \"%s\"<sip:%s@%s;transport=ws>;expires=%d;\n",
                    profile.getCurrentCall().getUsername(), profile.getCurrentCall().getUsername(), "df7jal23ls0d.invalid", contentLength));
            buff.append(String.format("Call-ID: %s\n", registerCallId));
            buff.append(String.format("CSeq: %d %s\n", ++cseq, "REGISTER"));
            buff.append(String.format("Content-Length: %d\n", contentLength));
            buff.append("Max-Forwards: 70\n");

            buff.append(authorizationHeader);

            buff.append(String.format("User-Agent: %s\n", userAgent));
            buff.append(String.format("Organization: %s\n", organization));
        }
        return buff.toString();
    }
}
