// Stand-in for the app's backend: an HTTP server on 127.0.0.1 answering the app's API (/api/...) and web pages (/web/...).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.server.Store.Chance;
import stub.server.Store.Coupon;
import stub.server.Store.Member;
import stub.server.Store.MyStore;
import stub.server.Store.MyStoreGroup;
import stub.server.Store.OcrReceipt;
import stub.server.Store.Promotion;
import stub.server.Store.Receipt;

/**
 * The backend stand-in. {@link #start(int)} / {@link #stop()} run one instance per JVM; {@link #reset()} puts the
 * seed data back, {@link #store()} gives the data to read or change, {@link #fail(String, int)} makes the paths
 * under a prefix answer an error status, {@link #register(String, HttpHandler)} adds another server's paths.
 * The member of a request is the one its session or remember-me cookie belongs to; API calls without one answer 401.
 */
public final class Server {

    public static final int PORT = 28471;
    /** Cookie names (the app's js_cookie_key_* strings). */
    public static final String COOKIE_SESSION = "JSESSIONID", COOKIE_REMEMBER_ME = "spring_security_remember_me_cookie",
            COOKIE_SMARECE_ID = "smarece_id", COOKIE_SRID = "srid", COOKIE_ACCOUNT_ID = "account_id", COOKIE_AWSELB = "awselb";
    /** Receipts (and OCR receipts) per page; lastEvaluatedRangeKey names the last one when more follow. */
    public static final int PAGE = 100;
    static final String JSON = "application/json; charset=UTF-8";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    private static final String INSTANCE = "stub.server.instance";

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port = PORT;
    private static Store store;
    private static final Map<String, Integer> failures = new LinkedHashMap<>();
    private static final Map<String, HttpHandler> handlers = new LinkedHashMap<>();

    private Server() {
    }

    /**
     * Starts the server on 127.0.0.1:port; does nothing when it already runs. One instance per JVM: an instance
     * that another class loader (another Robolectric sandbox) started is stopped, so this one answers.
     */
    public static synchronized void start(int port) {
        Object running = System.getProperties().get(INSTANCE);
        if (server != null && running == server) return;
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
        if (executor != null) executor.shutdownNow();
        try {
            Server.port = port;
            if (store == null) store = new Store();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", Server::handle);
            register(CardVerification.PREFIX, new CardVerification(base()));
            server.start();
            System.getProperties().put(INSTANCE, server);
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static void start() {
        start(PORT);
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        System.getProperties().remove(INSTANCE, server);
        server = null;
    }

    /** Back to the seed data, with no error statuses. */
    public static void reset() {
        synchronized (LOCK) {
            store = new Store();
            failures.clear();
        }
    }

    public static Store store() {
        synchronized (LOCK) {
            if (store == null) store = new Store();
            return store;
        }
    }

    /** Makes every path starting with prefix (e.g. "/api/receipt-list") answer status; 0 ends it. */
    public static void fail(String prefix, int status) {
        synchronized (LOCK) {
            if (status == 0) failures.remove(prefix); else failures.put(prefix, status);
        }
    }

    /** Hands the paths starting with prefix to another handler (e.g. the card verification server). */
    public static synchronized void register(String prefix, HttpHandler handler) {
        handlers.put(prefix, handler);
    }

    /** The server's base URL, as the app's address / web_address strings give it. */
    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Logs a member in as the login page does: the cookies ("name=value") it sets, or null when refused. */
    public static List<String> login(String loginId, String password) {
        synchronized (LOCK) {
            String[] s = store().login(loginId, password);
            return s == null ? null : cookies(store.find(loginId), s[0], s[1]);
        }
    }

    static List<String> cookies(Member m, String session, String rememberMe) {
        return Arrays.asList(COOKIE_SESSION + "=" + session, COOKIE_REMEMBER_ME + "=" + rememberMe,
                COOKIE_SMARECE_ID + "=" + m.srId, COOKIE_SRID + "=" + m.srId,
                COOKIE_ACCOUNT_ID + "=" + m.accountId, COOKIE_AWSELB + "=" + Store.token());
    }

    /** An error status sent as the answer. */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    // ---- request handling ----
    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            HttpHandler other = null;
            synchronized (Server.class) {
                for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) if (path.startsWith(e.getKey())) other = e.getValue();
            }
            if (other != null) {
                other.handle(ex);
                return;
            }
            Map<String, Object> params = params(ex);
            synchronized (LOCK) {
                for (Map.Entry<String, Integer> f : failures.entrySet()) if (path.startsWith(f.getKey())) throw new Status(f.getValue());
                Map<String, String> cookies = cookies(ex);
                Member m = store().member(cookies.get(COOKIE_SESSION), cookies.get(COOKIE_REMEMBER_ME));
                if (path.startsWith("/api/")) {
                    send(ex, 200, JSON, GSON.toJson(api(ex.getRequestMethod(), path.substring(5), params, m, cookies)));
                } else if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", Pages.png(path));
                } else if (path.contains("//") || path.indexOf("/web/", 1) > 0) {
                    // A page address joined wrongly (an empty part, or /web/ again inside it) is no page.
                    Pages.html(ex, 404, "エラー", "<p>ページが見つかりません。</p>");
                } else {
                    Pages.page(ex, path, params, store, m, cookies);
                }
            }
        } catch (Status s) {
            send(ex, s.code, JSON, "{}");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{}");
        } finally {
            ex.close();
        }
    }

    /** Query parameters, then the body's: JSON object or form fields. */
    static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = read(ex.getRequestBody()).trim();
        if (body.startsWith("{")) {
            Map<?, ?> json = GSON.fromJson(JsonParser.parseString(body), Map.class);
            for (Map.Entry<?, ?> e : json.entrySet()) p.put(String.valueOf(e.getKey()), e.getValue());
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String pair : header.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) c.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim().replace("\"", ""));
            }
        }
        return c;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String str(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : o.toString();
    }

    /** One id or a list of ids (JSON numbers or strings, or comma-separated). */
    static List<Long> ids(Object o) {
        List<Long> ids = new ArrayList<>();
        if (o == null) return ids;
        for (Object e : o instanceof Collection ? (Collection<?>) o : Arrays.asList(str(o).split(","))) {
            try {
                ids.add(Long.valueOf(str(e).trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static <T> List<T> changed(List<T> all, long since, java.util.function.ToLongFunction<T> updated,
                                       java.util.function.Predicate<T> deleted) {
        List<T> r = new ArrayList<>();
        for (T t : all) if (since == 0 ? !deleted.test(t) : updated.applyAsLong(t) >= since) r.add(t);
        return r;
    }

    // ---- API ----
    /** Answers one API call (name = the path after /api/). */
    static Object api(String method, String name, Map<String, Object> p, Member m, Map<String, String> cookies) {
        Store s = store;
        long now = System.currentTimeMillis();
        String date = Store.iso(now);
        if (name.startsWith("application-version/")) {
            return map("version", s.latestVersion, "isAppleReview", false, "isForceUpdate", s.forceUpdate, "warningTargetOsVersion", null);
        }
        if (name.equals("contents")) {
            return map("contents", Arrays.asList(
                    map("contentsType", "1", "contentsImageSavedFileUrls", Arrays.asList(base() + "/img/tutorial-1.png", base() + "/img/tutorial-2.png")),
                    map("contentsType", "2", "contentsImageSavedFileUrls", Arrays.asList(base() + "/img/home-1.png")),
                    map("contentsType", "3", "contentsImageSavedFileUrls", Arrays.asList(base() + "/img/home-message-1.png"))));
        }
        if (m == null) throw new Status(401);
        long since = Store.parse(p.get("lastUpdate"));
        String start = str(p.get("startRangeKey"));
        switch (name) {
            case "agreement-states":
                return map("seekAgreement", m.seekAgreement);
            case "device-token":
                m.deviceToken = str(p.get("deviceTokenRegid"));
                return map();
            case "member-ad-identifier":
                m.adId = str(p.get("adId"));
                return map();
            case "logout":
                s.logout(m, cookies.get(COOKIE_SESSION), cookies.get(COOKIE_REMEMBER_ME));
                return map();
            case "credit-count":
                return map("memberCreditCardCount", m.creditCardCount);
            case "guidance-info":
                return map("guidanceInfo", map("guidanceId", m.guidanceId, "guidanceTitle", m.guidanceTitle), "unreadCount", m.unreadCount);
            case "ocr-cooperation-inquiry":
                return map("cooperated", m.cooperated);
            case "member-sr-point-info":
                return map("memberSrPointInfo", map("srPointCount", m.srPointCount, "srPointValidDate", m.srPointValidDate,
                        "itemPurchaseUpdatedFlag", m.itemPurchaseUpdated > Store.parse(p.get("itemPurchaseLastOpenDate")),
                        "questionnaireUpdatedFlag", m.questionnaireUpdated > Store.parse(p.get("questionnaireLastOpenDate"))));
            case "member-digital-passports-count":
                return map("memberDigitalPassportCount", m.digitalPassportCount);
            case "digital-passport-requirements-check":
                return map("result", requirementsMet(s, m, p));
            case "receipt-list": {
                List<Receipt> all = changed(m.receipts, since, r -> r.updated, r -> r.clientDeleteFlag);
                all.sort(Comparator.comparing((Receipt r) -> r.rangeKey).reversed());
                List<Receipt> page = page(all, start, r -> r.rangeKey);
                List<String> keys = new ArrayList<>();
                for (Receipt r : page) keys.add(r.rangeKey);
                List<Chance> items = new ArrayList<>(), prices = new ArrayList<>();
                for (Chance c : m.chances) {
                    if (keys.contains(c.rangeKey.substring(0, 42)) || (since > 0 && c.updated >= since)) (c.item ? items : prices).add(c);
                }
                return map("getDate", date, "currentDate", date, "lastEvaluatedRangeKey", last(all, page, r -> r.rangeKey),
                        "startKeySpecifiedFlag", start != null, "differenceFlag", since > 0, "receipts", page,
                        "itemApplicationChances", items, "priceApplicationChances", prices);
            }
            case "ocr-receipt-list": {
                List<OcrReceipt> all = changed(m.ocrReceipts, since, r -> r.updated, r -> r.clientDeleteFlag);
                all.sort(Comparator.comparing((OcrReceipt r) -> r.rangeKey).reversed());
                List<OcrReceipt> page = page(all, start, r -> r.rangeKey);
                return map("getDate", date, "currentDate", date, "lastEvaluatedRangeKey", last(all, page, r -> r.rangeKey),
                        "startKeySpecifiedFlag", start != null, "differenceFlag", since > 0, "ocrReceipts", page);
            }
            case "other-receipt-list":
                return map("getDate", date, "currentDate", date, "otherReceipts", changed(m.otherReceipts, since, r -> r.updated, r -> r.clientDeleteFlag));
            case "warranty-list":
                return map("getDate", date, "currentDate", date, "warranties", changed(m.warranties, since, r -> r.updated, r -> r.clientDeleteFlag));
            case "campaign-list":
                return map("getDate", date, "campaigns", changed(s.campaigns, since, c -> c.updated, c -> c.clientDeleteFlag),
                        "companies", new ArrayList<>(s.companies.values()), "stores", s.stores, "openApplicationChances", m.openChances);
            case "coupon-list":
                return map("getDate", date, "coupons", changed(m.coupons, since, c -> c.updated, c -> c.clientDeleteFlag),
                        "companies", new ArrayList<>(s.companies.values()), "stores", s.stores);
            case "coupon-select":
                return selectCoupons(m, ids(p.containsKey("couponIds") ? p.get("couponIds") : p.get("couponId")), now);
            case "coupon-use":
                return map("usedResult", useCoupon(m, ids(p.get("couponId")), now));
            case "individual-promotion-receipt-list":
                return map("getDate", date, "currentDate", date,
                        "individualPromotionReceipts", changed(m.promotions, since, x -> x.updated, x -> x.clientDeleteFlag),
                        "companies", new ArrayList<>(s.companies.values()), "stores", s.stores);
            case "individual-promotion-receipt-use":
                return map("usedResult", usePromotion(m, str(p.containsKey("rangeKey") ? p.get("rangeKey") : p.get("promotionNo")), now));
            case "notice-list":
                return map("getDate", date, "notices", changed(s.notices, since, n -> n.updated, n -> n.clientDeleteFlag),
                        "companies", new ArrayList<>(s.companies.values()), "makers", s.makers);
            case "mystore-list":
                return map("getDate", date, "myStores", myStores(m, null, null, since, null));
            case "passcode":
                return updatePasscode(m, str(p.get("passcodeBeforeUpdate")), str(p.get("passcodeAfterUpdate")), str(p.get("paymentDeviceIdentifier")));
            case "passcode-confirm":
                return confirmPasscode(m, str(p.get("passcode")));
            default:
                break;
        }
        if (name.startsWith("campaigns-application/")) {
            String key = name.substring("campaigns-application/".length());
            List<Long> ids = new ArrayList<>();
            for (Chance c : m.chances) if (c.rangeKey.startsWith(key)) ids.addAll(Arrays.asList(c.campaignIds));
            List<Store.Campaign> campaigns = new ArrayList<>();
            for (Store.Campaign c : s.campaigns) if (ids.contains(c.campaignId) && !c.clientDeleteFlag) campaigns.add(c);
            return map("getDate", date, "campaigns", campaigns, "companies", new ArrayList<>(s.companies.values()),
                    "stores", s.stores, "openApplicationChances", m.openChances);
        }
        if (name.startsWith("mystore-switch/") && "PUT".equals(method)) {
            String[] codes = name.substring("mystore-switch/".length()).split("/");
            Object flag = p.get("myStoreValidFlag");
            if (flag == null) throw new Status(400);
            List<MyStoreGroup> changed = myStores(m, codes[0], codes.length > 1 ? codes[1] : null, 0, Boolean.valueOf(str(flag)));
            if (changed.isEmpty()) throw new Status(400);
            return map("myStoreResults", changed);
        }
        throw new Status(404);
    }

    private static <T> List<T> page(List<T> sorted, String start, java.util.function.Function<T, String> key) {
        List<T> page = new ArrayList<>();
        for (T t : sorted) if ((start == null || key.apply(t).compareTo(start) < 0) && page.size() < PAGE) page.add(t);
        return page;
    }

    private static <T> String last(List<T> sorted, List<T> page, java.util.function.Function<T, String> key) {
        if (page.isEmpty()) return null;
        T last = page.get(page.size() - 1);
        return sorted.indexOf(last) < sorted.size() - 1 ? key.apply(last) : null;
    }

    /**
     * My stores: with flag == null the groups (only stores changed after since when since > 0); otherwise sets
     * the flag of one store, or of all stores of the company when storeCode is null, and answers what changed.
     */
    static List<MyStoreGroup> myStores(Member m, String companyCode, String storeCode, long since, Boolean flag) {
        List<MyStoreGroup> r = new ArrayList<>();
        for (MyStoreGroup g : m.myStores) {
            if (companyCode != null && !g.companyCode.equals(companyCode)) continue;
            MyStoreGroup copy = new MyStoreGroup();
            copy.companyCode = g.companyCode; copy.companyShortName = g.companyShortName; copy.companyLogoUrl = g.companyLogoUrl;
            for (MyStore st : g.stores) {
                if (flag != null && (storeCode == null || st.storeCode.equals(storeCode))) {
                    st.myStoreValidFlag = flag;
                    st.updated = System.currentTimeMillis();
                    copy.stores.add(st);
                } else if (flag == null && (since == 0 ? !st.clientDeleteFlag : st.updated >= since)) {
                    copy.stores.add(st);
                }
            }
            if (!copy.stores.isEmpty()) r.add(copy);
        }
        return r;
    }

    /** COUPON_SELECT: issues the member's unissued coupons that can be used now; the others come back as invalid. */
    static Map<String, Object> selectCoupons(Member m, List<Long> ids, long now) {
        List<Long> invalid = new ArrayList<>();
        int issued = 0;
        for (Long id : ids) {
            Coupon c = coupon(m, id);
            if (c != null && !c.clientDeleteFlag && "1".equals(c.couponUseStatus) && usable(c, now)) {
                c.couponUseStatus = "2";
                c.updated = now;
                issued++;
            } else {
                invalid.add(id);
            }
        }
        return map("srId", m.srId, "invalidCouponIds", invalid, "resultCount", String.valueOf(issued), "sridDisplayFlag", true);
    }

    /** COUPON_USE: "0" an issued coupon is used now, "2" its use period is over, "1" otherwise. */
    static String useCoupon(Member m, List<Long> ids, long now) {
        Coupon c = ids.isEmpty() ? null : coupon(m, ids.get(0));
        if (c == null || c.clientDeleteFlag) return "1";
        if (now > Store.parse(c.couponUseEndDatetime)) return "2";
        if (!"2".equals(c.couponUseStatus)) return "1";
        c.couponUseStatus = "3";
        c.updated = now;
        return "0";
    }

    private static Coupon coupon(Member m, Long id) {
        for (Coupon c : m.coupons) if (c.couponId.equals(id)) return c;
        return null;
    }

    private static boolean usable(Coupon c, long now) {
        return now >= Store.parse(c.couponUseStartDatetime) && now <= Store.parse(c.couponUseEndDatetime);
    }

    /** INDIVIDUAL_PROMOTION_RECEIPT_USE: "0" used now (and deleted from the list), "1" unknown, "2" expired, "3" used before, "4" deleted. */
    static String usePromotion(Member m, String key, long now) {
        for (Promotion p : m.promotions) {
            if (!p.rangeKey.equals(key) && !p.promotionNo.equals(key)) continue;
            if (p.used) return "3";
            if (p.clientDeleteFlag) return "4";
            if (now > Store.parse(p.expireDate)) return "2";
            p.used = true;
            p.clientDeleteFlag = true;
            p.updated = now;
            return "0";
        }
        return "1";
    }

    /** PASSCODE: a 4-digit passcode; changing one needs the current one. Setting it restores the confirmation attempts. */
    static Map<String, Object> updatePasscode(Member m, String before, String after, String deviceId) {
        List<Map<String, Object>> results = new ArrayList<>();
        if (after == null || !after.matches("\\d{4}")) results.add(map("errorFieldName", "passcodeAfterUpdate", "errorType", "invalid"));
        if (m.passcode != null && !m.passcode.equals(before)) results.add(map("errorFieldName", "passcodeBeforeUpdate", "errorType", "mismatch"));
        if (results.isEmpty()) {
            m.passcode = after;
            m.paymentDeviceIdentifier = deviceId;
            m.acceptCount = Store.PASSCODE_ATTEMPTS;
        }
        return map("results", results, "acceptCount", String.valueOf(m.acceptCount));
    }

    /** PASSCODE_CONFIRM: the right passcode restores the attempts and unlocks the barcode; a wrong one uses one up, and none left locks it. */
    static Map<String, Object> confirmPasscode(Member m, String passcode) {
        if (m.passcode == null) return map("errorType", "notSet", "acceptCount", m.acceptCount);
        if (m.acceptCount <= 0) return map("errorType", "locked", "acceptCount", 0);
        if (m.passcode.equals(passcode)) {
            m.acceptCount = Store.PASSCODE_ATTEMPTS;
            m.unlocked = true;
            return map("acceptCount", m.acceptCount);
        }
        m.acceptCount--;
        return map("errorType", m.acceptCount == 0 ? "locked" : "mismatch", "acceptCount", m.acceptCount);
    }

    /**
     * DIGITAL_PASSPORT_REQUIREMENTS_CHECK: the card's sex, birth date and address must be the member's registered
     * ones, and the address must lie in the municipality the digital passport is for.
     */
    static boolean requirementsMet(Store s, Member m, Map<String, Object> p) {
        List<Long> id = ids(p.get("digitalPassportId"));
        String municipality = id.isEmpty() ? null : s.digitalPassports.get(id.get(0));
        String sex = str(p.get("sexType")), birth = str(p.get("birthDate")), address = str(p.get("address"));
        return municipality != null && sex != null && birth != null && address != null
                && sex.trim().equals(m.sex)
                && birth.replaceAll("\\D", "").equals(m.birthDate)
                && address.replaceAll("\\s", "").equals(m.address.replaceAll("\\s", ""))
                && address.contains(municipality);
    }

    /** Runs the server in the foreground (java stub.server.Server [port]). */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("listening on " + base());
    }
}
