// Stand-in for the app's backend: the data the server holds (members, receipts, campaigns, coupons, notices, stores) and the rules that change it.
package stub.server;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The server's data. Shared data (companies, stores, campaigns, notices, makers, digital passports) and the
 * members with their own receipts, chances, coupons, promotions and my stores. Every element carries the time
 * it last changed ({@code updated}), so the list endpoints answer only what changed after {@code lastUpdate}.
 * Field names of the elements are the JSON keys the app reads.
 */
public final class Store {

    public static final String DEMO_LOGIN_ID = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo1234";
    public static final int DEMO_ACCOUNT_ID = 1001;
    /** Remember-me cookie value of the demo member, valid from the seed on. */
    public static final String DEMO_REMEMBER_ME = "demo0remember0me";
    /** Attempts a passcode confirmation allows before it locks. */
    public static final int PASSCODE_ATTEMPTS = 5;
    static final long DAY = 24L * 60 * 60 * 1000;
    static final TimeZone JST = TimeZone.getTimeZone("Asia/Tokyo");

    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final List<Shop> stores = new ArrayList<>();
    public final List<Campaign> campaigns = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Maker> makers = new ArrayList<>();
    /** Digital passport id → the municipality its holder must live in. */
    public final Map<Long, String> digitalPassports = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    /** Latest app version (same number of dot parts as the app's versionName) and whether it is forced. */
    public String latestVersion = "1.0.0";
    public boolean forceUpdate;
    /** Session cookie value → member. */
    final Map<String, Member> sessions = new LinkedHashMap<>();
    final long seedTime = System.currentTimeMillis();
    private int nextAccountId = DEMO_ACCOUNT_ID;

    // ---- elements (JSON keys = field names; transient fields stay on the server) ----
    public static class Company { public String companyCode, companyShortName, companyLogoUrl; public Integer couponUsableNumber; }
    public static class Shop { public String companyCode, storeCode, storeName, firstDate; }
    public static class Category { public String categoryCode, categoryName; public Integer categoryPrice; }
    public static class Receipt {
        public String rangeKey; public Integer receiptId; public String salesDate; public Integer total;
        public String dateUpdated, receiptType = "1", storeCode, storeName, companyCode, companyShortName, companyLogoUrl;
        public List<Category> categories = new ArrayList<>(); public Boolean clientDeleteFlag = false;
        public Integer totalCouponPurchasePrice = 0; public String brandCode, brandName; public Boolean trainingModeFlag = false;
        public Integer pointGrantCount = 0; public Boolean pointLotteryFlag = false; public String pointLotteryLimit;
        transient long updated;
    }
    /** An application chance of a receipt: item chances have the quantity appended to the 42-digit key. */
    public static class Chance { public String rangeKey; public Long[] campaignIds; public String status = "0"; public Integer quantity = 1; transient boolean item; transient long updated; }
    public static class OpenChance { public Long campaignId; public String status = "0"; }
    public static class OcrReceipt {
        public String rangeKey, sortableRangeKey, receiptId, salesDate; public Integer total; public List<Category> categories = new ArrayList<>();
        public String companyAndStoreName, storeName; public Boolean clientDeleteFlag = false; transient long updated;
    }
    public static class OtherReceipt {
        public String rangeKey, salesDate, companyCode, companyShortName, shoppingCenterCompanyCode, storeCode, storeName, companyLogoUrl;
        public boolean clientDeleteFlag; public String brandCode, brandName; public Boolean trainingModeFlag = false;
        public Integer pointGrantCount = 0; public Boolean pointLotteryFlag = false; public String pointLotteryLimit; transient long updated;
    }
    public static class Warranty {
        public String rangeKey, srcRangeKey, salesDate, itemName, title, companyCode, companyShortName, storeCode, storeName, companyLogoUrl;
        public boolean clientDeleteFlag; public String brandCode, brandName; transient long updated;
    }
    /** Companies (and stores) a campaign or coupon applies to. */
    public static class Scope { public String companyCode; public Boolean allStoresFlag; public String couponStorePhrase; public List<String> storeCodes = new ArrayList<>(); }
    public static class Campaign {
        public Long campaignId; public String campaignType, campaignTargetType, campaignTitle, campaignSponsorPhrase, campaignStorePhrase;
        public String campaignPlaceStartDatetime, campaignPlaceEndDatetime, campaignApplicationStartDatetime, campaignApplicationEndDatetime;
        public String campaignTargetStartDatetime, campaignTargetEndDatetime, campaignThumbnailImageSavedFileUrl, purchaseUnitNaming;
        public String deliveryStatusType = "03"; public List<Scope> companies = new ArrayList<>(); public Boolean clientDeleteFlag = false;
        transient long updated;
    }
    public static class Coupon {
        public Long couponId; public String couponCode, couponThumbnailImageSavedFileUrl, couponTitle, couponFormType = "1", couponPriceType = "1";
        public Integer couponPrice; public String couponPriceSpecifyPhrase, couponPurchaseSamplingPhrase;
        public String couponPlaceStartDatetime, couponPlaceEndDatetime, couponUseStartDatetime, couponUseEndDatetime;
        public String couponUseStatus = "1"; public Integer couponUseLimitCount = 1; public String deliveryStatusType = "03"; public Scope company;
        public String exchangeBarcodeDisplayType = "2", exchangeBarcodeNo; public Boolean clientDeleteFlag = false; transient long updated;
    }
    public static class Barcode { public Integer barcodeNo; public String barcode; }
    public static class Promotion {
        public String rangeKey; public List<Barcode> barcodes = new ArrayList<>(); public String promotionNo, startDate, salesDate, message1, message2, expireDate;
        public Boolean clientDeleteFlag = false; public String companyCode, storeCode, backgroundBitmapUrl; transient boolean used; transient long updated;
    }
    public static class Notice {
        public Integer noticeId; public String noticePlaceStartDatetime, noticePlaceEndDatetime, noticeTitle, noticeMessage, noticeClientImageSavedFileUrl;
        public String deliveryStatusType = "03", noticeStorePhrase, makerCode, companyCode; public Boolean clientDeleteFlag = false; transient long updated;
    }
    public static class Maker { public String makerCode, makerShortName; }
    public static class MyStore { public String storeCode, storeName, firstDate; public Boolean myStoreValidFlag, clientDeleteFlag = false; transient long updated; }
    public static class MyStoreGroup { public String companyCode, companyShortName, companyLogoUrl; public List<MyStore> stores = new ArrayList<>(); }

    /** A member: profile, settings and the member's own data. */
    public static class Member {
        public int accountId; public String loginId, password, srId;
        /** Registered profile: sex "1" male / "2" female, birth date yyyyMMdd, address. */
        public String sex, birthDate, address;
        public boolean seekAgreement, cooperated;
        public String passcode, paymentDeviceIdentifier, deviceToken, adId;
        /** Set by a confirmed passcode; the payment barcode page shows the barcode once for it. */
        public boolean unlocked;
        public int acceptCount = PASSCODE_ATTEMPTS, creditCardCount, digitalPassportCount, unreadCount;
        public long srPointCount, itemPurchaseUpdated, questionnaireUpdated; public String srPointValidDate;
        public Integer guidanceId; public String guidanceTitle;
        public final List<Receipt> receipts = new ArrayList<>();
        public final List<Chance> chances = new ArrayList<>();
        public final List<OpenChance> openChances = new ArrayList<>();
        public final List<OcrReceipt> ocrReceipts = new ArrayList<>();
        public final List<OtherReceipt> otherReceipts = new ArrayList<>();
        public final List<Warranty> warranties = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<Promotion> promotions = new ArrayList<>();
        public final List<MyStoreGroup> myStores = new ArrayList<>();
        /** Remember-me cookie values that log this member in. */
        public final Set<String> rememberMe = new HashSet<>();
    }

    public Store() {
        company("0001", "スマートマート"); company("0002", "デモドラッグ"); company("0003", "テスト電機");
        shop("0001", "000101", "渋谷店"); shop("0001", "000102", "新宿店"); shop("0002", "000201", "池袋店"); shop("0003", "000301", "秋葉原店");
        makers.add(maker("M001", "サンプル食品")); makers.add(maker("M002", "デモ飲料"));
        long t = seedTime;
        Campaign c1 = campaign(1L, "2", "1", "対象のお茶を買って応募", t - 30 * DAY, t + 30 * DAY);
        c1.companies.add(scope("0001", true)); c1.purchaseUnitNaming = "本";
        Campaign c2 = campaign(2L, "1", "2", "1,000円以上のお買い物で抽選", t - 60 * DAY, t + 20 * DAY);
        Campaign c3 = campaign(3L, "2", "3", "池袋店限定キャンペーン", t - 10 * DAY, t + 40 * DAY);
        Scope s3 = scope("0002", false); s3.storeCodes.add("000201"); c3.companies.add(s3);
        notice(1, "0001", null, "スマートマートからのお知らせ", "週末は全品ポイント2倍です。", t - 5 * DAY);
        notice(2, null, "M001", "新商品のご案内", "サンプル食品の新しいお茶が発売されました。", t - 3 * DAY);
        notice(3, "0002", null, "営業時間変更のお知らせ", "池袋店は来月から22時閉店となります。", t - DAY);
        digitalPassports.put(1L, "渋谷区");
        register(DEMO_LOGIN_ID, DEMO_PASSWORD, "2", "19900115", "東京都渋谷区神南1-1-1").rememberMe.add(DEMO_REMEMBER_ME);
    }

    // ---- dates ----
    /** The date format the app parses: yyyy-MM-dd'T'HH:mm:ss.SSS+09:00. */
    public static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        f.setTimeZone(JST);
        return f.format(new Date(time));
    }

    static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(JST);
        return f.format(new Date(time));
    }

    /** Parses an ISO date sent by the app (a '+' decoded to a blank is taken back); 0 when absent or unreadable. */
    static long parse(Object value) {
        if (value == null || value.toString().trim().isEmpty()) return 0;
        try {
            return OffsetDateTime.parse(value.toString().trim().replace(' ', '+')).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- members ----
    /** Registers a member with the same seed data as the demo member; null when the id is taken or a field is empty. */
    public synchronized Member register(String loginId, String password, String sex, String birthDate, String address) {
        if (blank(loginId) || blank(password) || find(loginId) != null) return null;
        Member m = new Member();
        m.accountId = nextAccountId++;
        m.loginId = loginId.trim(); m.password = password;
        m.srId = String.format("9%015d", m.accountId);
        m.sex = sex; m.birthDate = birthDate; m.address = address;
        seed(m);
        members.add(m);
        return m;
    }

    public synchronized Member find(String loginId) {
        for (Member m : members) if (m.loginId.equalsIgnoreCase(loginId == null ? "" : loginId.trim())) return m;
        return null;
    }

    /** Logs in: a new session and remember-me value, or null for an empty or wrong id or password. */
    public synchronized String[] login(String loginId, String password) {
        Member m = find(loginId);
        if (m == null || blank(password) || !m.password.equals(password)) return null;
        String session = token(), remember = token();
        sessions.put(session, m);
        m.rememberMe.add(remember);
        return new String[]{session, remember};
    }

    /** The member a session or remember-me cookie value belongs to, or null. */
    public synchronized Member member(String session, String rememberMe) {
        if (session != null && sessions.containsKey(session)) return sessions.get(session);
        if (rememberMe != null) for (Member m : members) if (m.rememberMe.contains(rememberMe)) return m;
        return null;
    }

    public synchronized void logout(Member m, String session, String rememberMe) {
        sessions.remove(session);
        m.rememberMe.remove(rememberMe);
    }

    /** Ends the membership: the member, its sessions and remember-me values log in no more. */
    public synchronized void withdraw(Member m) {
        members.remove(m);
        sessions.values().removeIf(m::equals);
        m.rememberMe.clear();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- seed ----
    /** Gives a member receipts over the last four months, their chances, OCR/other receipts, a warranty, coupons, promotions and my stores. */
    void seed(Member m) {
        long t = seedTime;
        m.seekAgreement = false;
        m.srPointCount = 120; m.srPointValidDate = format("yyyy/MM/dd", t + 365 * DAY);
        m.itemPurchaseUpdated = t - DAY; m.questionnaireUpdated = 0;
        m.creditCardCount = 1; m.digitalPassportCount = 1; m.cooperated = false;
        m.guidanceId = 1; m.guidanceTitle = "スマートレシートの使い方"; m.unreadCount = 1;
        Receipt r1 = receipt(m, t - 2 * DAY, "000101", 1280, cat("01", "食品", 980), cat("02", "生活用品", 300));
        receipt(m, t - 9 * DAY, "000201", 2350, cat("06", "医療", 2350));
        Receipt r3 = receipt(m, t - 35 * DAY, "000102", 860, cat("01", "食品", 860));
        receipt(m, t - 48 * DAY, "000201", 540, cat("02", "生活用品", 540));
        Receipt r5 = receipt(m, t - 70 * DAY, "000301", 19800, cat("04", "娯楽", 19800));
        receipt(m, t - 100 * DAY, "000101", 3120, cat("01", "食品", 2620), cat("09", "その他", 500));
        chance(m, r1, true, 2, 1L);
        chance(m, r1, false, 1, 2L);
        chance(m, r3, false, 1, 2L);
        OpenChance open = new OpenChance(); open.campaignId = 1L; m.openChances.add(open);
        OcrReceipt o = new OcrReceipt();
        o.rangeKey = key(t - 12 * DAY, "9000", "000000", m.accountId, 1); o.sortableRangeKey = o.rangeKey; o.receiptId = "ocr-" + m.accountId + "-1";
        o.salesDate = iso(t - 12 * DAY); o.total = 1500; o.categories.add(cat("01", "食品", 1500));
        o.companyAndStoreName = "まちの八百屋 本店"; o.storeName = "本店"; o.updated = t; m.ocrReceipts.add(o);
        OtherReceipt x = new OtherReceipt();
        x.rangeKey = key(t - 20 * DAY, "0002", "000201", m.accountId, 99); x.salesDate = iso(t - 20 * DAY);
        fillCompany(x, "0002", "000201"); x.shoppingCenterCompanyCode = "0001"; x.updated = t; m.otherReceipts.add(x);
        Warranty w = new Warranty();
        w.rangeKey = key(t - 70 * DAY, "0003", "000301", m.accountId, 90); w.srcRangeKey = r5.rangeKey; w.salesDate = r5.salesDate;
        w.itemName = "ワイヤレスイヤホン"; w.title = "メーカー保証 1年"; w.companyCode = "0003"; w.companyShortName = companies.get("0003").companyShortName;
        w.storeCode = "000301"; w.storeName = shop("000301").storeName; w.companyLogoUrl = companies.get("0003").companyLogoUrl; w.updated = t;
        m.warranties.add(w);
        coupon(m, 101L, "0001", "お茶 50円引き", 50, t + 14 * DAY);
        coupon(m, 102L, "0002", "目薬 100円引き", 100, t + 30 * DAY);
        promotion(m, r1, 1, "次回のお買い物で使える10%引き", t + 7 * DAY);
        promotion(m, r3, 2, "お弁当 50円引き", t + 14 * DAY);
        myStores(m, "0001", "000101", true, "000102", false);
        myStores(m, "0002", "000201", true);
    }

    /** A promotion given with receipt r, its own number n, message and expiry. */
    private void promotion(Member m, Receipt r, int n, String message1, long expire) {
        Promotion p = new Promotion();
        p.rangeKey = r.rangeKey; p.promotionNo = m.accountId + "0" + n; p.companyCode = r.companyCode; p.storeCode = r.storeCode;
        p.startDate = r.salesDate; p.salesDate = r.salesDate; p.expireDate = iso(expire);
        p.message1 = message1; p.message2 = "レジでバーコードをご提示ください";
        p.backgroundBitmapUrl = Server.base() + "/img/promotion-" + n + ".png";
        Barcode b = new Barcode(); b.barcodeNo = 1; b.barcode = "490000" + n + String.format("%06d", m.accountId); p.barcodes.add(b);
        p.updated = seedTime; m.promotions.add(p);
    }

    /** A 42-digit range key starting with the date, so keys sort by time: yyyyMMddHHmmss + company + store + account + number. */
    static String key(long time, String companyCode, String storeCode, int accountId, int number) {
        return format("yyyyMMddHHmmss", time) + companyCode + storeCode + String.format("%08d%010d", accountId, number);
    }

    /** Adds a receipt bought at a store on the given date; the range key starts with that date. */
    public Receipt receipt(Member m, long time, String storeCode, int total, Category... categories) {
        Shop s = shop(storeCode);
        Receipt r = new Receipt();
        r.receiptId = m.accountId * 1000 + m.receipts.size() + 1;
        r.rangeKey = key(time, s.companyCode, storeCode, m.accountId, r.receiptId);
        r.salesDate = iso(time); r.dateUpdated = iso(seedTime); r.total = total;
        fillCompany(r, s.companyCode, storeCode);
        r.categories.addAll(Arrays.asList(categories));
        r.pointGrantCount = total / 100;
        r.updated = Math.max(seedTime, System.currentTimeMillis());
        m.receipts.add(r);
        return r;
    }

    private void fillCompany(Object o, String companyCode, String storeCode) {
        Company c = companies.get(companyCode);
        Shop s = shop(storeCode);
        if (o instanceof Receipt) {
            Receipt r = (Receipt) o;
            r.companyCode = companyCode; r.companyShortName = c.companyShortName; r.companyLogoUrl = c.companyLogoUrl;
            r.storeCode = storeCode; r.storeName = s.storeName; r.brandCode = companyCode; r.brandName = c.companyShortName;
        } else {
            OtherReceipt r = (OtherReceipt) o;
            r.companyCode = companyCode; r.companyShortName = c.companyShortName; r.companyLogoUrl = c.companyLogoUrl;
            r.storeCode = storeCode; r.storeName = s.storeName; r.brandCode = companyCode; r.brandName = c.companyShortName;
        }
    }

    public static Category cat(String code, String name, int price) {
        Category c = new Category(); c.categoryCode = code; c.categoryName = name; c.categoryPrice = price;
        return c;
    }

    void chance(Member m, Receipt r, boolean item, int quantity, Long... campaignIds) {
        Chance c = new Chance();
        c.item = item; c.quantity = quantity; c.campaignIds = campaignIds;
        c.rangeKey = item ? r.rangeKey + quantity : r.rangeKey;
        c.updated = r.updated;
        m.chances.add(c);
    }

    void coupon(Member m, long id, String companyCode, String title, int price, long useEnd) {
        Coupon c = new Coupon();
        c.couponId = id; c.couponCode = "C" + id; c.couponTitle = title; c.couponPrice = price;
        c.couponThumbnailImageSavedFileUrl = Server.base() + "/img/coupon-" + id + ".png";
        c.couponPlaceStartDatetime = iso(seedTime - 7 * DAY); c.couponPlaceEndDatetime = iso(useEnd);
        c.couponUseStartDatetime = iso(seedTime - 7 * DAY); c.couponUseEndDatetime = iso(useEnd);
        c.company = scope(companyCode, true); c.company.couponStorePhrase = "全店舗でご利用いただけます";
        c.exchangeBarcodeNo = "49" + String.format("%011d", id);
        c.updated = seedTime;
        m.coupons.add(c);
    }

    void myStores(Member m, String companyCode, Object... storesAndFlags) {
        Company c = companies.get(companyCode);
        MyStoreGroup g = new MyStoreGroup();
        g.companyCode = companyCode; g.companyShortName = c.companyShortName; g.companyLogoUrl = c.companyLogoUrl;
        for (int i = 0; i < storesAndFlags.length; i += 2) {
            MyStore s = new MyStore();
            s.storeCode = (String) storesAndFlags[i]; s.storeName = shop(s.storeCode).storeName; s.firstDate = iso(seedTime - 100 * DAY);
            s.myStoreValidFlag = (Boolean) storesAndFlags[i + 1]; s.updated = seedTime;
            g.stores.add(s);
        }
        m.myStores.add(g);
    }

    private void company(String code, String name) {
        Company c = new Company();
        c.companyCode = code; c.companyShortName = name; c.companyLogoUrl = Server.base() + "/img/logo-" + code + ".png"; c.couponUsableNumber = 1;
        companies.put(code, c);
    }

    private void shop(String companyCode, String storeCode, String name) {
        Shop s = new Shop();
        s.companyCode = companyCode; s.storeCode = storeCode; s.storeName = name; s.firstDate = iso(seedTime - 365 * DAY);
        stores.add(s);
    }

    public Shop shop(String storeCode) {
        for (Shop s : stores) if (s.storeCode.equals(storeCode)) return s;
        throw new IllegalArgumentException("no store " + storeCode);
    }

    private static Maker maker(String code, String name) {
        Maker m = new Maker(); m.makerCode = code; m.makerShortName = name;
        return m;
    }

    static Scope scope(String companyCode, boolean allStores) {
        Scope s = new Scope(); s.companyCode = companyCode; s.allStoresFlag = allStores;
        return s;
    }

    private Campaign campaign(Long id, String type, String targetType, String title, long start, long end) {
        Campaign c = new Campaign();
        c.campaignId = id; c.campaignType = type; c.campaignTargetType = targetType; c.campaignTitle = title;
        c.campaignSponsorPhrase = "協賛: サンプル食品"; c.campaignStorePhrase = "対象店舗でのお買い物が対象です";
        c.campaignPlaceStartDatetime = iso(start); c.campaignPlaceEndDatetime = iso(end);
        c.campaignApplicationStartDatetime = iso(start); c.campaignApplicationEndDatetime = iso(end);
        c.campaignTargetStartDatetime = iso(start); c.campaignTargetEndDatetime = iso(end);
        c.campaignThumbnailImageSavedFileUrl = Server.base() + "/img/campaign-" + id + ".png";
        c.updated = seedTime;
        campaigns.add(c);
        return c;
    }

    private void notice(int id, String companyCode, String makerCode, String title, String message, long start) {
        Notice n = new Notice();
        n.noticeId = id; n.companyCode = companyCode; n.makerCode = makerCode; n.noticeTitle = title; n.noticeMessage = message;
        n.noticePlaceStartDatetime = iso(start); n.noticePlaceEndDatetime = iso(start + 60 * DAY);
        n.noticeClientImageSavedFileUrl = Server.base() + "/img/notice-" + id + ".png"; n.noticeStorePhrase = "全店舗";
        n.updated = seedTime;
        notices.add(n);
    }
}
