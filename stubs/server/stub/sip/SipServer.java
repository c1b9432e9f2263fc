// Stand-in for the SIP-over-WebSocket server the app reaches at webrtcServerIp:webrtcServerPort (ws://127.0.0.1:port/ws,
// subprotocol "sip"): digest (MD5) registrar and the far end of every call. Loopback only; in-memory state.
package stub.sip;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SipServer extends WebSocketServer {
    public static final String REALM = "sip.stub";

    /** One dialog. incoming: the server called the app. state: calling, ringing, answered (200 sent, no ACK yet),
     *  confirmed, then ended, cancelled, declined (any other final >= 300) or closed (socket gone first). */
    public static class Call {
        public final String callId, user, peer;
        public final boolean incoming;
        public volatile String state = "calling", endedBy;
        public final StringBuffer digits = new StringBuffer();
        final WebSocket conn;
        final String branch, serverTag;
        final Set<String> pending = new HashSet<>();
        String appTag, target, serverAddr, appAddr;
        long inviteCSeq, serverCSeq, appCSeq = -1;
        Msg invite;
        Call(String callId, String user, String peer, boolean incoming, WebSocket conn, String branch) {
            this.callId = callId; this.user = user; this.peer = peer; this.incoming = incoming; this.conn = conn;
            this.branch = branch; serverTag = rnd();
        }
        boolean over() { return Arrays.asList("ended", "cancelled", "declined", "closed").contains(state); }
    }

    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    private final Map<String, String> users = new HashMap<>(), contacts = new HashMap<>();
    private final Map<String, WebSocket> registered = new HashMap<>();
    private final Map<WebSocket, String> nonces = new HashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>(), errors = new ArrayList<>();
    private long answerDelay;

    public SipServer() {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.<Draft>singletonList(
                new Draft_6455(Collections.<IExtension>emptyList(), Collections.<IProtocol>singletonList(new Protocol("sip")))));
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound (see getPort()). */
    @Override public void start() {
        super.start();
        try { started.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    // ---- for tests ----
    public synchronized void addUser(String user, String password) { users.put(user, password); }
    public synchronized boolean isRegistered(String user) { return registered.containsKey(user); }
    /** Delay of the 200 to the app's INVITE after its 180; negative: only answer(callId) answers. */
    public synchronized void setAnswerDelay(long ms) { answerDelay = ms; }
    public synchronized List<Call> calls() { return new ArrayList<>(calls.values()); }
    public synchronized Call call(String callId) { return calls.get(callId); }
    /** Every message, "<- " from the app and "-> " to it: start line | CSeq | Call-ID. */
    public synchronized List<String> log() { return new ArrayList<>(log); }
    /** What a SIP peer would have rejected (unknown dialog, wrong tag, Call-ID or CSeq, ...). */
    public synchronized List<String> errors() { return new ArrayList<>(errors); }

    /** Calls a registered app account with an SDP offer; returns the Call-ID, null if not registered. */
    public synchronized String invite(String user, String caller) {
        WebSocket ws = registered.get(user);
        if (ws == null) return null;
        Call c = new Call(rnd() + "@" + REALM, user, caller, true, ws, branch());
        c.target = contacts.get(user);
        c.serverAddr = "\"" + caller + "\" <sip:" + caller + "@" + REALM + ">";
        c.appAddr = "<sip:" + user + "@" + REALM + ">";
        c.inviteCSeq = c.serverCSeq = 1;
        calls.put(c.callId, c);
        request(c, "INVITE", 1, c.branch, sdp(c.callId, true));
        return c.callId;
    }

    /** Sends the 200 with the SDP answer to the app's ringing INVITE. */
    public synchronized boolean answer(String callId) {
        Call c = calls.get(callId);
        if (c == null || c.incoming || !c.state.equals("ringing")) return false;
        c.state = "answered";
        reply(c.conn, c.invite, 200, "OK", c.serverTag, "Contact: <sip:" + c.peer + "@127.0.0.1:" + getPort() + ";transport=ws>", sdp(callId, false));
        return true;
    }

    /** The far end hangs up an established call. */
    public synchronized boolean bye(String callId) {
        Call c = calls.get(callId);
        if (c == null || !(c.state.equals("confirmed") || c.state.equals("answered"))) return false;
        c.endedBy = "server";
        request(c, "BYE", ++c.serverCSeq, branch(), null);
        return true;
    }

    /** The caller gives up an incoming call that is not answered yet. */
    public synchronized boolean cancel(String callId) {
        Call c = calls.get(callId);
        if (c == null || !c.incoming || !(c.state.equals("calling") || c.state.equals("ringing"))) return false;
        c.endedBy = "server";
        request(c, "CANCEL", c.inviteCSeq, c.branch, null);
        return true;
    }

    // ---- WebSocket ----
    @Override public void onStart() { started.countDown(); }
    @Override public void onOpen(WebSocket ws, ClientHandshake hs) { }
    @Override public void onError(WebSocket ws, Exception e) { synchronized (this) { errors.add("socket: " + e); } }

    @Override public synchronized void onClose(WebSocket ws, int code, String reason, boolean remote) {
        nonces.remove(ws);
        registered.values().removeIf(w -> w == ws);
        for (Call c : calls.values()) if (c.conn == ws && !c.over()) c.state = "closed";
    }

    @Override public synchronized void onMessage(WebSocket ws, String text) {
        Msg m = new Msg(text);
        log.add("<- " + m.first + " | " + m.h("cseq") + " | " + m.h("call-id"));
        if (m.h("cseq").isEmpty() || m.h("call-id").isEmpty() || m.h("from").isEmpty() || m.h("to").isEmpty()) { error("missing header", m); return; }
        if (m.first.startsWith("SIP/")) { response(m); return; }
        String method = m.first.split(" ")[0];
        if (!method.equals(m.method())) { error("CSeq method", m); reply(ws, m, 400, "Bad Request", null, null, null); return; }
        switch (method) {
            case "REGISTER": register(ws, m); break;
            case "INVITE": invited(ws, m); break;
            case "ACK": case "BYE": case "INFO": case "CANCEL": inDialog(ws, m, method); break;
            // Any method other than these gets 405 here, OPTIONS included, whereas a SIP user
            // agent is expected to support OPTIONS and answer it.
            default: reply(ws, m, 405, "Method Not Allowed", null, "Allow: REGISTER, INVITE, ACK, BYE, CANCEL, INFO", null);
        }
    }

    private void register(WebSocket ws, Msg m) {
        String user = Msg.user(m.h("to")), auth = m.h("authorization"), nonce = nonces.get(ws), pwd = users.get(user);
        if (auth.isEmpty() || nonce == null || !nonce.equals(Msg.param(auth, "nonce"))) {
            nonces.put(ws, nonce = rnd());
            reply(ws, m, 401, "Unauthorized", null, "WWW-Authenticate: Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", algorithm=MD5, qop=\"auth\"", null);
            return;
        }
        String qop = Msg.param(auth, "qop"), ha2 = md5("REGISTER:" + Msg.param(auth, "uri"));
        String ha1 = md5(user + ":" + REALM + ":" + pwd);
        String expect = md5(ha1 + ":" + nonce + ":" + (qop == null ? "" : Msg.param(auth, "nc") + ":" + Msg.param(auth, "cnonce") + ":" + qop + ":") + ha2);
        if (pwd == null || !user.equals(Msg.param(auth, "username")) || !REALM.equals(Msg.param(auth, "realm")) || !expect.equals(Msg.param(auth, "response"))) {
            reply(ws, m, 403, "Forbidden", null, null, null);
            return;
        }
        String contact = m.h("contact"), exp = Msg.param(contact, "expires");
        if (exp == null) exp = m.h("expires").isEmpty() ? "3600" : m.h("expires");
        // The binding is stored with no timer, so it lasts until an unregister with expires 0 or
        // until the socket closes; a real registrar drops a binding once its expiry time runs out.
        if (Integer.parseInt(exp) > 0) { registered.put(user, ws); contacts.put(user, Msg.uri(contact)); }
        else registered.remove(user, ws);
        reply(ws, m, 200, "OK", null, "Contact: " + contact.replaceAll(";expires=\\d+", "") + ";expires=" + exp, null);
    }

    private void invited(WebSocket ws, Msg m) {
        String user = Msg.user(m.h("from")), fromTag = m.tag("from");
        // An INVITE with a known Call-ID or a To tag is refused with 400 here, so a re-INVITE
        // inside an existing call, such as for hold or a media change, always fails; a SIP peer
        // would accept it as a request within the dialog.
        if (calls.containsKey(m.h("call-id")) || fromTag == null || m.tag("to") != null) { error("INVITE not a new dialog", m); reply(ws, m, 400, "Bad Request", null, null, null); return; }
        if (registered.get(user) != ws) { reply(ws, m, 403, "Forbidden", null, null, null); return; }
        if (!m.body.contains("m=audio")) { reply(ws, m, 488, "Not Acceptable Here", null, null, null); return; }
        Call c = new Call(m.h("call-id"), user, Msg.user(m.h("to")), false, ws, Msg.param(m.h("via"), "branch"));
        c.appTag = fromTag;
        c.inviteCSeq = c.appCSeq = m.cseqNo();
        c.target = Msg.uri(m.h("contact"));
        c.serverAddr = m.h("to");
        c.appAddr = m.h("from").replaceAll(";\\s*tag=[^;]*", "");
        c.invite = m;
        calls.put(c.callId, c);
        reply(ws, m, 100, "Trying", null, null, null);
        reply(ws, m, 180, "Ringing", c.serverTag, null, null);
        c.state = "ringing";
        if (answerDelay >= 0) timer.schedule(() -> answer(c.callId), answerDelay, TimeUnit.MILLISECONDS);
    }

    private void inDialog(WebSocket ws, Msg m, String method) {
        Call c = calls.get(m.h("call-id"));
        boolean cancel = method.equals("CANCEL");
        if (c == null || c.conn != ws || !Objects.equals(c.appTag, m.tag("from")) || !(cancel ? m.tag("to") == null : c.serverTag.equals(m.tag("to")))) {
            error(method + ": no such dialog (Call-ID/tags)", m);
            if (!method.equals("ACK")) reply(ws, m, 481, "Call/Transaction Does Not Exist", null, null, null);
            return;
        }
        long n = m.cseqNo();
        if (method.equals("ACK") || cancel) {
            if (c.incoming || n != c.inviteCSeq) { error(method + " CSeq/direction", m); if (cancel) reply(ws, m, 481, "Call/Transaction Does Not Exist", null, null, null); return; }
            if (!cancel) { if (c.state.equals("answered")) c.state = "confirmed"; return; }
            reply(ws, m, 200, "OK", c.serverTag, null, null);
            if (c.state.equals("ringing")) {
                c.state = "cancelled"; c.endedBy = "app";
                reply(ws, c.invite, 487, "Request Terminated", c.serverTag, null, null);
            }
            return;
        }
        if (n <= c.appCSeq) { error(method + " CSeq not increasing", m); reply(ws, m, 500, "Server Internal Error", null, null, null); return; }
        c.appCSeq = n;
        if (!(c.state.equals("confirmed") || c.state.equals("answered"))) { error(method + " outside an established call", m); reply(ws, m, 481, "Call/Transaction Does Not Exist", null, null, null); return; }
        if (method.equals("INFO")) {
            Matcher d = Pattern.compile("Signal=\\s*([0-9*#A-D])").matcher(m.body);
            if (d.find()) c.digits.append(d.group(1)); else error("INFO without Signal", m);
        } else { c.state = "ended"; c.endedBy = "app"; }
        reply(ws, m, 200, "OK", null, null, null);
    }

    /** A response from the app to the server's INVITE, CANCEL or BYE. */
    private void response(Msg m) {
        Call c = calls.get(m.h("call-id"));
        String key = m.cseqNo() + " " + m.method(), toTag = m.tag("to");
        int code = Integer.parseInt(m.first.split(" ")[1]);
        if (c == null || !c.pending.contains(key) || !c.serverTag.equals(m.tag("from"))) { error("response to no pending request", m); return; }
        if (code > 100 && toTag == null) { error("response without To tag", m); return; }
        if (toTag != null && c.appTag != null && !toTag.equals(c.appTag)) { error("To tag differs from the dialog's", m); return; }
        if (toTag != null) c.appTag = toTag;
        if (code >= 200) c.pending.remove(key);
        if (!m.method().equals("INVITE")) { if (code >= 200 && m.method().equals("BYE")) c.state = "ended"; return; }
        if (code < 200) { if (code > 100) c.state = "ringing"; return; }
        if (code < 300) {
            if (!m.body.contains("m=audio")) error("200 without SDP answer", m);
            if (!m.h("contact").isEmpty()) c.target = Msg.uri(m.h("contact"));
            c.state = "confirmed";
            request(c, "ACK", c.inviteCSeq, branch(), null);
        } else {
            c.state = code == 487 ? "cancelled" : "declined";
            if (c.endedBy == null) c.endedBy = "app";
            request(c, "ACK", c.inviteCSeq, c.branch, null);
        }
    }

    // ---- messages ----
    private void reply(WebSocket ws, Msg req, int code, String reason, String toTag, String extra, String sdp) {
        String to = req.h("to") + (toTag != null && req.tag("to") == null ? ";tag=" + toTag : "");
        send(ws, "SIP/2.0 " + code + " " + reason + "\r\nVia: " + req.h("via") + "\r\nFrom: " + req.h("from") + "\r\nTo: " + to
                + "\r\nCall-ID: " + req.h("call-id") + "\r\nCSeq: " + req.h("cseq") + "\r\n", extra, sdp);
    }

    private void request(Call c, String method, long cseq, String branch, String sdp) {
        boolean toTag = !method.equals("INVITE") && !method.equals("CANCEL");
        if (!method.equals("ACK")) c.pending.add(cseq + " " + method);
        send(c.conn, method + " " + c.target + " SIP/2.0\r\nVia: SIP/2.0/WS 127.0.0.1:" + getPort() + ";branch=" + branch
                + "\r\nMax-Forwards: 70\r\nFrom: " + c.serverAddr + ";tag=" + c.serverTag + "\r\nTo: " + c.appAddr
                + (toTag && c.appTag != null ? ";tag=" + c.appTag : "") + "\r\nCall-ID: " + c.callId + "\r\nCSeq: " + cseq + " " + method
                + "\r\nContact: <sip:" + c.peer + "@127.0.0.1:" + getPort() + ";transport=ws>\r\n", null, sdp);
    }

    private void send(WebSocket ws, String head, String extra, String sdp) {
        String text = head + (extra != null ? extra + "\r\n" : "") + (sdp != null ? "Content-Type: application/sdp\r\n" : "")
                + "Content-Length: " + (sdp != null ? sdp.length() : 0) + "\r\n\r\n" + (sdp != null ? sdp : "");
        Msg m = new Msg(text);
        log.add("-> " + m.first + " | " + m.h("cseq") + " | " + m.h("call-id"));
        try { ws.send(text); } catch (RuntimeException e) { errors.add("send failed: " + m.first + ": " + e); }
    }

    /**
     * The same fixed SDP serves as both offer and answer, differing only in the origin id and the
     * a=setup value. No code here listens on port 40000 or sends to it, so unlike a real far end,
     * no audio ever flows.
     */
    private static String sdp(String id, boolean offer) {
        return "v=0\r\no=- " + Math.abs(id.hashCode()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 40000 UDP/TLS/RTP/SAVPF 111\r\n"
                + "c=IN IP4 127.0.0.1\r\na=rtcp-mux\r\na=ice-ufrag:stub\r\na=ice-pwd:stubstubstubstubstubstub\r\na=setup:" + (offer ? "actpass" : "active")
                + "\r\na=mid:0\r\na=rtpmap:111 opus/48000/2\r\na=sendrecv\r\na=candidate:1 1 udp 2122260223 127.0.0.1 40000 typ host\r\n";
    }

    private void error(String what, Msg m) { errors.add(what + ": " + m.first + " | " + m.h("cseq") + " | " + m.h("call-id")); }

    private static String rnd() { return Long.toHexString(ThreadLocalRandom.current().nextLong() & Long.MAX_VALUE); }
    private static String branch() { return "z9hG4bK" + rnd(); }

    static String md5(String s) {
        try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A parsed message: LF or CRLF lines, header names lower case (first of each kept), body after the blank line. */
    static class Msg {
        final String first, body;
        final Map<String, String> h = new HashMap<>();
        Msg(String text) {
            String[] parts = text.split("\r?\n\r?\n", 2), lines = parts[0].split("\r?\n");
            first = lines[0].trim();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) h.putIfAbsent(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
            }
            body = parts.length > 1 ? parts[1] : "";
        }
        String h(String name) { return h.getOrDefault(name, ""); }
        String tag(String name) { return param(h(name), "tag"); }
        long cseqNo() { return Long.parseLong(h("cseq").split("\\s+")[0]); }
        String method() { String[] p = h("cseq").split("\\s+"); return p.length > 1 ? p[1] : ""; }
        static String param(String v, String key) { Matcher m = Pattern.compile("[;,\\s]" + key + "=\"?([^\";,>\\s]*)").matcher(v); return m.find() ? m.group(1) : null; }
        static String user(String v) { Matcher m = Pattern.compile("sips?:([^@;>:]+)@").matcher(v); return m.find() ? m.group(1) : ""; }
        static String uri(String v) { int lt = v.indexOf('<'); return lt < 0 ? v.split(";")[0] : v.substring(lt + 1, v.indexOf('>', lt)); }
    }
}
