// Stand-in for the My Number card library's verification server (the /en-uw/v1/ endpoints): sessions, card keys, checks.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The verification server the card library talks to. A session is opened by a form POST to
 * {@link #OPEN_PATH} with the hand-over data of the web page (sfn, ric, ked, epr, itv, hav, spm); the
 * reply gives the CSRF token (ctt), the session cookie (ssn, Base64URL, the form the library's
 * ConvertLogic.decryptdata reads), the base URL (uhd) and the service data (ksm, ryd). Every later call
 * carries the cookie and, for a POST, the current token, and every reply hands out the next token.
 * Cards are known by the key id the card reports (cbi); {@link #addCard} registers one.
 */
public final class CardVerification implements HttpHandler {

    /** Prefix of every path this handler answers. */
    public static final String PREFIX = "/en-uw/";
    /** Where the web page sends the app to open a session (the "url" of the hand-over link). */
    public static final String OPEN_PATH = "/en-uw/v1/session";
    /** Name of the service the sessions are opened for (ksm). */
    public static final String SERVICE_NAME = "スマートレシート デジタルパスポート";

    private static final String JSON = "application/json;charset=UTF-8";
    private static final String OK_MARK = "stsok000000000000";
    private static final String SESSION_EXPIRED_MARK = "syserr222222222222";
    private static final String INVALID_MARK = "syserr333333333333";
    private static final TimeZone JST = TimeZone.getTimeZone("Asia/Tokyo");

    /** A session opened by {@link #OPEN_PATH}. */
    public static final class Session {
        public final String id;
        public String csrf;
        public final Map<String, String> handOver;
        public final String url;
        /** Key id (cbi) of the card read in this session, once known. */
        public String cardKeyId;
        /** Error codes the app reported (ENBW000101030). */
        public final List<String> reports = new ArrayList<>();
        Session(String id, String csrf, Map<String, String> handOver, String url) {
            this.id = id; this.csrf = csrf; this.handOver = handOver; this.url = url;
        }
    }

    /** A card the server knows: its internal-authentication key, the key that signed its data, its basic data. */
    public static final class Card {
        public final RSAPublicKey innerKey, signerKey;
        public final byte[] basicData;
        Card(RSAPublicKey innerKey, RSAPublicKey signerKey, byte[] basicData) {
            this.innerKey = innerKey; this.signerKey = signerKey; this.basicData = basicData;
        }
    }

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private int receiptNumber;

    /** @param baseUrl the server's own address (scheme, host, port), handed out as uhd */
    public CardVerification(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Registers a card by the key id it reports (16 bytes of its EF0004). */
    public synchronized void addCard(byte[] keyId, RSAPublicKey innerKey, RSAPublicKey signerKey, byte[] basicData) {
        cards.put(b64(keyId), new Card(innerKey, signerKey, basicData));
    }

    /** The sessions opened so far, oldest first. */
    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(read(ex.getRequestBody()));
            synchronized (this) {
                if (OPEN_PATH.equals(path) && "POST".equals(ex.getRequestMethod())) {
                    open(ex, form);
                    return;
                }
                Session s = sessions.get(cookie(ex));
                if (s == null) {
                    send(ex, 200, "text/plain;charset=UTF-8", SESSION_EXPIRED_MARK);
                    return;
                }
                if ("POST".equals(ex.getRequestMethod()) && !s.csrf.equals(form.get("_csrf"))) {
                    send(ex, 200, "text/plain;charset=UTF-8", INVALID_MARK);
                    return;
                }
                String id = path.substring(path.lastIndexOf('/') + 1);
                switch (id) {
                    case "ENBW000101020": // logout
                        sessions.remove(s.id);
                        send(ex, 200, "text/plain;charset=UTF-8", OK_MARK);
                        return;
                    case "ENBW000101030": // card error report
                        s.reports.add(form.get("cae"));
                        s.csrf = token();
                        send(ex, 200, "text/plain;charset=UTF-8", OK_MARK);
                        return;
                    case "ENBW000101010": // status report
                        s.reports.add(form.get("cae"));
                        json(ex, s, "ms2", "");
                        return;
                    case "ENBW010101030":
                        cardKeys(ex, s, form);
                        return;
                    case "ENBW050101040":
                        checkBasicData(ex, s, form);
                        return;
                    case "ENBW000101041":
                        Map<String, String> out = new LinkedHashMap<>();
                        out.put("setuzokusakiurl", s.url);
                        out.putAll(s.handOver);
                        send(ex, 200, JSON, toJson(out));
                        return;
                    default:
                        send(ex, 404, "text/plain;charset=UTF-8", "not found");
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain;charset=UTF-8", "error");
        }
    }

    private void open(HttpExchange ex, Map<String, String> form) throws IOException {
        Map<String, String> handOver = new LinkedHashMap<>();
        for (String key : new String[]{"sfn", "ric", "ked", "epr", "itv", "hav", "spm"}) {
            handOver.put(key, form.get(key) != null ? form.get(key) : "");
        }
        if (handOver.get("ric").isEmpty()) {
            send(ex, 200, "text/plain;charset=UTF-8", INVALID_MARK);
            return;
        }
        String id = (token() + token()).substring(0, 40);
        Session s = new Session(id, token(), handOver, baseUrl + OPEN_PATH);
        sessions.put(id, s);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(JST);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("ctt", s.csrf);
        out.put("ssn", b64(("JSESSIONID=" + id).getBytes(StandardCharsets.UTF_8)));
        out.put("uhd", baseUrl);
        out.put("ksm", SERVICE_NAME);
        out.put("ryd", day.format(new Date()));
        send(ex, 200, JSON, toJson(out));
    }

    /** ENBW010101030: the keys of a known card ("27" = this card cannot be used). */
    private void cardKeys(HttpExchange ex, Session s, Map<String, String> form) throws IOException {
        Card card = cards.get(form.get("cbi"));
        if (card == null) {
            json(ex, s, "shs", "27", "ms2", "");
            return;
        }
        s.cardKeyId = form.get("cbi");
        byte[] sky = new byte[16];
        random.nextBytes(sky);
        json(ex, s, "shs", "00", "ms2", "", "sky", b64(sky), "cik", b64(keyBlob(card.innerKey)), "cvv", b64(keyBlob(card.signerKey)));
    }

    /** ENBW050101040: compares the basic data read from the card with the data held for it ("00" = match). */
    private void checkBasicData(HttpExchange ex, Session s, Map<String, String> form) throws IOException {
        Card card = s.cardKeyId == null ? null : cards.get(s.cardKeyId);
        byte[] read = Base64.getUrlDecoder().decode(form.getOrDefault("basicDataBinaryEncoded", ""));
        boolean match = card != null && Arrays.equals(sha256(card.basicData), sha256(read));
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        time.setTimeZone(JST);
        json(ex, s, "eub", String.format("E%08d", ++receiptNumber), "vtm", time.format(new Date()), "krs", match ? "00" : "01");
    }

    /** The key layout the library reads: exponent at [2..5), modulus at [9..265). */
    private static byte[] keyBlob(RSAPublicKey key) {
        byte[] blob = new byte[265];
        blob[0] = 0x02; blob[1] = 0x03;
        byte[] e = unsigned(key.getPublicExponent(), 3);
        System.arraycopy(e, 0, blob, 2, 3);
        blob[5] = 0x02; blob[6] = (byte) 0x82; blob[7] = 0x01; blob[8] = 0x00;
        System.arraycopy(unsigned(key.getModulus(), 256), 0, blob, 9, 256);
        return blob;
    }

    private static byte[] unsigned(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        int n = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - n, out, length - n, n);
        return out;
    }

    /** A JSON reply carrying the next CSRF token (ctt) and the given key/value pairs. */
    private void json(HttpExchange ex, Session s, String... pairs) throws IOException {
        s.csrf = token();
        Map<String, String> out = new LinkedHashMap<>();
        out.put("ctt", s.csrf);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.put(pairs[i], pairs[i + 1]);
        }
        send(ex, 200, JSON, toJson(out));
    }

    private static String toJson(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"').append(e.getKey()).append("\":\"")
                    .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    /** The library posts "k=v&..." with raw (not URL-encoded) Base64URL values. */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return map;
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("JSESSIONID=")) return p.substring("JSESSIONID=".length());
        }
        return null;
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return b64(b);
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
