// Stand-in for the app's HTTPS API server (app1.service.example:8444): /telinkdataasd/* account, call and
// session API, /sbusd/* app check, rates and web pages. In-memory state; loopback only.
package stub.api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    public static final int PORT = 8444, SMS_LIMIT = 3, WRONG_LIMIT = 5, PAGE = 10;
    static final Set<String> OPS = new HashSet<>(Arrays.asList("user/signup", "user/login", "user/arsrequest", "user/arsresponse",
            "user/info", "user/pwdchange", "user/secedebyid", "user/secederequest", "history/outboundcall", "call/outboundrequest",
            "call/inboundaccountrequest", "call/inboundaccountregist", "call/inboundcallend", "log/inboundstartpush",
            "change/pushtoken", "change/language", "session/check"));
    static final String BASE = "https://app1.service.example:" + PORT;

    public static class Account {
        public final String userId, webrtcId, webrtcPwd;
        public String pwd, session, phone, number, pushToken, languageCd;
        public boolean withdrawn;
        public int permitState, secedeState, credit;
        public final List<Map<String, Object>> calls = new ArrayList<>();
        Account(String userId, String pwd, int n) {
            this.userId = userId; this.pwd = pwd; webrtcId = "w" + (1000 + n); webrtcPwd = Integer.toHexString(new Random().nextInt());
        }
    }
    static class Ars { String code; int sends, wrongs; }

    private final String keystore;
    private HttpsServer server;
    private ExecutorService executor;
    private final Gson gson = new Gson();
    private final Random rnd = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Ars> ars = new HashMap<>();
    private final Map<String, String> inbound = new LinkedHashMap<>();
    private final Map<String, double[]> rates = new TreeMap<>();
    private final List<Object[]> log = new ArrayList<>();
    private String sipHost = "127.0.0.1", appVersion = "1.0.0", forceYn = "N";
    private int sipPort, rateRelease = 1, noticeSeq = 1, emerSeq, numbers;
    private Map<String, String> emer;
    private boolean maintenance;
    private final Map<String, String> rawReplies = new HashMap<>();

    public ApiServer() { this("target/stub-server.p12"); }

    public ApiServer(String keystore) {
        this.keystore = keystore;
        rates.put("JPN", new double[]{3, 16}); rates.put("KOR", new double[]{3, 5});
        rates.put("USA", new double[]{2, 2}); rates.put("CHN", new double[]{3, 3});
    }

    public void start() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    // ---- settings and state for tests ----
    public synchronized void setSipPort(int port) { sipPort = port; }
    public synchronized Account addAccount(String userId, String pwd) {
        Account a = new Account(userId, pwd, accounts.size());
        accounts.put(userId, a);
        return a;
    }
    public synchronized Account account(String userId) { return accounts.get(userId); }
    public synchronized void grantCredit(String userId, int seconds) { accounts.get(userId).credit += seconds; }
    /** A new current session for the account, as a login would give. */
    public synchronized String login(String userId) { return newSession(accounts.get(userId)); }
    /** Admin approval: permits the account and gives it a 050 number, which is returned. */
    public synchronized String permit(String userId) {
        Account a = accounts.get(userId);
        a.permitState = 1;
        if (a.number == null) a.number = String.format("050%08d", 10000000 + ++numbers);
        return a.number;
    }
    /** The last code "sent" by SMS/ARS to this phone number. */
    public synchronized String codeFor(String phoneId) {
        for (Map.Entry<String, Ars> e : ars.entrySet())
            if (e.getKey().endsWith("@" + phoneId) && e.getValue().code != null) return e.getValue().code;
        return null;
    }
    public synchronized void setAppVersion(String version, boolean forced) { appVersion = version; forceYn = forced ? "Y" : "N"; }
    public synchronized int postNotice() { return ++noticeSeq; }
    /** eventType "service" (blocks the app with contents) or "emergency" (notice page); null clears. */
    public synchronized void setEmergency(String eventType, String contents) {
        if (eventType == null) { emer = null; return; }
        emer = new LinkedHashMap<>();
        emer.put("event_type", eventType);
        emer.put("seq_no", "" + ++emerSeq);
        emer.put("link_url", BASE + "/sbusd/view/emer?seq=" + emerSeq);
        emer.put("language_cd", "LT0003");
        emer.put("expire_time", time(System.currentTimeMillis() + 86400000L));
        emer.put("app_ver", appVersion);
        emer.put("contents", contents);
    }
    public synchronized void setMaintenance(boolean on) { maintenance = on; }
    /** The next request for op (e.g. "call/outboundrequest") is answered with body as is, once. */
    public synchronized void setRawReply(String op, String body) { rawReplies.put(op, body); }
    public synchronized void setRate(String alpha3, double land, double mobile) {
        rates.put(alpha3, new double[]{land, mobile});
        rateRelease++;
    }
    public synchronized void addOutboundCall(String userId, String nationalUniqueId, String phoneId, String callStartTime, int billSecond) {
        accounts.get(userId).calls.add(call(nationalUniqueId, phoneId, callStartTime, billSecond));
    }
    public synchronized String webrtcPassword(String webrtcId) {
        for (Account a : accounts.values()) if (a.webrtcId.equals(webrtcId)) return a.webrtcPwd;
        return null;
    }
    /** "request", "regist", "calling:Y|N" or "end:<endType>" for an incoming call id. */
    public synchronized String inboundState(String callId) { return inbound.get(callId); }
    /** The form fields of every request whose path ends with pathEnd, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, String>> requests(String pathEnd) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Object[] e : log) if (((String) e[0]).endsWith(pathEnd)) r.add((Map<String, String>) e[1]);
        return r;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String q = ex.getRequestURI().getRawQuery();
        for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
            int i = s.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(s.substring(0, i), "UTF-8"), URLDecoder.decode(s.substring(i + 1), "UTF-8"));
        }
        String out;
        synchronized (this) {
            log.add(new Object[]{path, p});
            out = path.startsWith("/sbusd/view/") ? page(path.substring(12), p) : answer(path, p);
        }
        byte[] b = out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", path.startsWith("/sbusd/view/") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    private String page(String name, Map<String, String> p) {
        String text;
        switch (name) {
            case "terms": text = "Terms of service"; break;
            case "privacy": text = "Privacy policy"; break;
            case "notice": text = "Notice " + noticeSeq; break;
            case "emer": text = emer == null ? "No notice" : emer.get("contents"); break;
            case "close": text = ""; break;
            default: return null;
        }
        return "<html><body><h3>" + text + "</h3><a href=\"" + BASE + "/sbusd/view/close\">OK</a></body></html>";
    }

    private String answer(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (path.startsWith("/sbusd/")) {
            r.put("result", Collections.singletonMap("result", "succ"));
            if (path.equals("/sbusd/app/check/server")) {
                r.put("data_app", map("app_version", appVersion, "complusion_update_yn", forceYn, "release", "" + rateRelease));
                r.put("data_auth", map("sms_retry_count", SMS_LIMIT));
                if (emer != null) r.put("data_emer", emer);
                r.put("data_noti", map("notice_key", "notice", "notice_seq", "" + noticeSeq));
            } else if (path.equals("/sbusd/app/rate")) {
                List<Object> list = new ArrayList<>();
                if (!("" + rateRelease).equals(p.get("release")))
                    for (Map.Entry<String, double[]> e : rates.entrySet())
                        list.add(map("national_unique_id", e.getKey(), "rate_id", "R" + e.getKey(), "land_rate", e.getValue()[0], "mobile_rate", e.getValue()[1], "currency", "JPY"));
                r.put("release", "" + rateRelease);
                r.put("data_rate", list);
            } else return null;
            return gson.toJson(r);
        }
        String op = path.substring(path.indexOf('/', 1) + 1);
        if (!path.startsWith("/telinkdataasd/") || !OPS.contains(op)) return null;
        if (rawReplies.containsKey(op)) return rawReplies.remove(op);
        r.put("retCode", maintenance ? -900 : 1);
        if (!maintenance) serve(op, p, r);
        return gson.toJson(r);
    }

    private void serve(String op, Map<String, String> p, Map<String, Object> r) {
        String uid = p.getOrDefault("userId", ""), pwd = p.get("userPwd");
        Account a = accounts.get(uid);
        switch (op) {
            case "user/signup":
                if (a != null) r.put("retCode", a.withdrawn ? -502 : -536);
                else if (!uid.contains("@")) r.put("retCode", -503);
                else addAccount(uid, pwd);
                return;
            case "user/login":
                if (a == null) r.put("retCode", -500);
                else if (a.withdrawn) r.put("retCode", -502);
                else if (!a.pwd.equals(pwd)) r.put("retCode", -501);
                else { r.put("sessionId", newSession(a)); a.pushToken = p.get("pushToken"); }
                return;
            case "user/arsrequest":
            case "user/arsresponse":
                ars(op.endsWith("request"), accounts.get(p.getOrDefault("corporationCode", "")), p, r);
                return;
        }
        // everything below needs the current session of a live account
        String sid = p.getOrDefault("sessionId", "");
        a = accounts.get(sessions.getOrDefault(sid, ""));
        int code = a == null ? -515 : a.withdrawn ? -530 : !sid.equals(a.session) ? -515 : 1;
        r.put("retCode", code);
        if (code != 1) return;
        switch (op) {
            case "session/check": a.pushToken = p.get("pushToken"); break;
            case "user/info":
                r.put("activeState", 1); r.put("permitState", a.permitState); r.put("secedeState", a.secedeState);
                r.put("usedAmount", "" + used(a, ""));
                r.put("pinList", new ArrayList<>());
                r.put("inboundPhoneList", a.number == null ? new ArrayList<>() : Collections.singletonList(
                        map("blockYn", a.secedeState == 1 ? "Y" : "N", "nationalId", "81", "nationalUniqueId", "JPN", "phoneId", a.number, "phoneIdFull", "81" + a.number.substring(1))));
                break;
            case "user/pwdchange":
                if (!uid.equals(a.userId)) r.put("retCode", -500);
                else if (!a.pwd.equals(pwd)) r.put("retCode", -501);
                else a.pwd = p.get("changePwd");
                break;
            case "user/secedebyid":
                if (p.containsKey("userId") && !uid.equals(a.userId)) r.put("retCode", -500);
                else if (!a.pwd.equals(pwd)) r.put("retCode", -501);
                else { a.withdrawn = true; a.session = null; }
                break;
            case "user/secederequest": a.secedeState = 1; break;
            case "history/outboundcall": history(a, p, r); break;
            case "call/outboundrequest":
                String phone = p.getOrDefault("phoneId", ""), nat = p.getOrDefault("nationalUniqueId", "");
                if (!phone.matches("\\d{4,}") || !rates.containsKey(nat)) r.put("retCode", -523);
                else if (a.credit <= 0) r.put("retCode", -537);
                else {
                    a.calls.add(call(nat, phone, time(System.currentTimeMillis()), 0));
                    credentials(a, r);
                }
                break;
            case "call/inboundaccountrequest":
                inbound.put(p.getOrDefault("callId", ""), "request");
                credentials(a, r);
                break;
            case "call/inboundaccountregist":
                String cid = p.getOrDefault("callId", "");
                if (inbound.containsKey(cid) && a.webrtcId.equals(p.get("webrtcId"))) inbound.put(cid, "regist");
                else r.put("retCode", -1);
                break;
            case "call/inboundcallend": inbound.put(p.getOrDefault("callId", ""), "end:" + p.get("endType")); break;
            case "log/inboundstartpush": inbound.put(p.getOrDefault("callId", ""), "calling:" + p.get("isCalling")); break;
            case "change/pushtoken": a.pushToken = p.get("pushToken"); break;
            case "change/language": a.languageCd = p.get("languageCd"); break;
        }
    }

    private void ars(boolean request, Account a, Map<String, String> p, Map<String, Object> r) {
        if (a == null || a.withdrawn) { r.put("retCode", a == null ? -500 : -530); return; }
        String phone = p.getOrDefault("nationalId", "") + "@" + p.getOrDefault("phoneId", "");
        Ars s = ars.computeIfAbsent(a.userId + "|" + phone, k -> new Ars());
        r.put("userId", a.userId);
        if (request) {
            if (phone.equals(a.phone)) { registered(a, 2, r); return; }
            if (s.sends >= SMS_LIMIT) { r.put("retCode", -508); return; }
            s.code = String.format("%04d", rnd.nextInt(10000));
            s.wrongs = 0;
            r.put("retryCount", s.sends++);
            System.out.println("[ApiServer] SMS/ARS code for +" + phone.replace('@', ' ') + ": " + s.code);
        } else if (s.code == null) r.put("retCode", -513);
        else if (!s.code.equals(p.get("authenNumber"))) {
            r.put("retCode", -512);
            r.put("retryCount", s.wrongs++);
            if (s.wrongs >= WRONG_LIMIT) s.code = null;
        } else {
            s.code = null;
            a.phone = phone;
            registered(a, a.permitState == 1 ? 2 : 1, r);
        }
    }

    private void registered(Account a, int code, Map<String, Object> r) {
        r.put("retCode", code);
        r.put("sessionId", newSession(a));
    }

    private void history(Account a, Map<String, String> p, Map<String, Object> r) {
        String month = p.getOrDefault("searchMonth", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : a.calls) if (((String) c.get("callStartTime")).startsWith(month)) list.add(c);
        list.sort((x, y) -> ((String) y.get("callStartTime")).compareTo((String) x.get("callStartTime")));
        int from = 0;
        try { from = Integer.parseInt(p.getOrDefault("lastIndex", "0")); } catch (NumberFormatException e) { }
        int to = Math.min(list.size(), from + PAGE);
        r.put("isLast", to >= list.size() ? "Y" : "N");
        r.put("lastIndex", "" + to);
        r.put("usedSecond", used(a, month));
        r.put("outboundCallList", from < to ? new ArrayList<>(list.subList(from, to)) : new ArrayList<>());
    }

    private int used(Account a, String month) {
        int sum = 0;
        for (Map<String, Object> c : a.calls) if (((String) c.get("callStartTime")).startsWith(month)) sum += (Integer) c.get("billSecond");
        return sum;
    }

    private void credentials(Account a, Map<String, Object> r) {
        r.putAll(map("stunAddr", "127.0.0.1:3478", "turnAddr", "", "turnAddrIpV6", "", "turnId", "", "turnPwd", "",
                "webrtcId", a.webrtcId, "webrtcPwd", a.webrtcPwd, "webrtcServerIp", sipHost, "webrtcServerPort", sipPort,
                "isDtls", "Y", "isTls", "N"));
    }

    private String newSession(Account a) {
        a.session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(a.session, a.userId);
        return a.session;
    }

    private static Map<String, Object> call(String nat, String phone, String start, int billSecond) {
        return map("nationalUniqueId", nat, "phoneId", phone, "callStartTime", start, "billSecond", billSecond);
    }

    static String time(long millis) { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis)); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
