// Stand-in for the app's backend: the web pages the app's WebViews open (plain HTML) and the images its JSON names (PNG).
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.Store.Campaign;
import stub.server.Store.Category;
import stub.server.Store.Chance;
import stub.server.Store.Coupon;
import stub.server.Store.Member;
import stub.server.Store.Notice;
import stub.server.Store.OcrReceipt;
import stub.server.Store.OpenChance;
import stub.server.Store.OtherReceipt;
import stub.server.Store.Promotion;
import stub.server.Store.Receipt;
import stub.server.Store.Warranty;

/**
 * The web site. Pages are /web/&lt;name&gt;/ (the app's url_* strings; /web/&lt;name&gt;.html too); the app glues ids and
 * sub pages behind the name (…/receipts-detail/&lt;rangeKey&gt;/receipts-output/), which the page reads. Links the app
 * intercepts are built as the app's js_location* strings give them: sma://app?view_id=…&amp;component_id=….
 */
final class Pages {

    static final String LOCATION = "sma://app?";
    /** The login completion link the app's login modal waits for. */
    static final String LOGIN_DONE = link("view_id_val_login", "component_id_login");
    static final String RESET_DONE = link("view_id_val_password_reset", "component_id_val_completion");
    /** Query of the card-reading link (after digital_passport_id and password); the card verification server may change it. */
    public static final Map<String, String> MYNUMBER_PARAMS = new LinkedHashMap<>();

    static {
        MYNUMBER_PARAMS.put("url", "/en-uw/v1/session");
        MYNUMBER_PARAMS.put("sfn", "verify.example.com");
        MYNUMBER_PARAMS.put("ric", "REQ0000001");
        MYNUMBER_PARAMS.put("ked", "KED0000001");
        MYNUMBER_PARAMS.put("epr", "ZXBy");
        MYNUMBER_PARAMS.put("itv", "MDEyMzQ1Njc4OWFiY2RlZg");
        MYNUMBER_PARAMS.put("hav", "smartreceipt");
        MYNUMBER_PARAMS.put("spm", "1");
    }

    private Pages() {
    }

    /** A page's URL as the app builds it: web_address + url_&lt;name&gt; ("/web/&lt;name&gt;/"). */
    static String url(String name) {
        return Server.base() + "/web/" + name + "/";
    }

    static String link(String viewId, String componentId) {
        return LOCATION + "view_id=" + viewId + "&component_id=" + componentId;
    }

    /** Answers a page: /web/&lt;name&gt;/&lt;id&gt;[/web/&lt;sub page&gt;/], / (top or terms revision), /tpoint/…, /ocr/…. */
    static void page(HttpExchange ex, String path, Map<String, Object> p, Store s, Member m, Map<String, String> cookies) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        if (path.equals("/")) {
            top(ex, p, m, post);
            return;
        }
        if (!path.startsWith("/web/") && !path.startsWith("/tpoint/") && !path.startsWith("/ocr/")) {
            html(ex, 404, "エラー", "<p>ページが見つかりません。</p>");
            return;
        }
        // /web/<name>[/|.html]<id>[/web/<sub page>[/|.html]]
        List<String> segments = new ArrayList<>();
        for (String part : path.substring(path.indexOf('/', 1) + 1).replaceFirst("\\.html", "/").split("/")) {
            if (!part.isEmpty()) segments.add(part.replace(".html", ""));
        }
        String name = segments.isEmpty() ? "" : segments.get(0);
        String id = segments.size() > 1 && !segments.get(1).equals("web") ? segments.get(1) : "";
        int web = segments.lastIndexOf("web");
        String sub = web > 0 && web + 1 < segments.size() ? segments.get(web + 1) : "";
        switch (name) {
            case "login":
            case "login-web-view":
                login(ex, path, p, post);
                return;
            case "registration-with-mobile-number":
                registration(ex, p, post);
                return;
            case "password-reissue":
                if (post) {
                    Member who = s.find(Server.str(p.get("id")));
                    String pw = Server.str(p.get("password"));
                    if (who != null && !Store.blank(pw)) {
                        who.password = pw;
                        redirect(ex, RESET_DONE, null);
                        return;
                    }
                }
                form(ex, "パスワード再発行", post ? "会員IDと新しいパスワードを正しく入力してください。" : null, "/web/password-reissue/",
                        field("id", "会員ID（メールアドレスまたは携帯電話番号）", "text") + field("password", "新しいパスワード", "password"), "再発行");
                return;
            case "approval-policy":
            case "signup-terms":
                html(ex, 200, "利用規約", "<h2>第1条（目的）</h2><p>本規約は、本サービスの利用条件を定めるものです。</p>"
                        + "<h2>第2条（会員登録）</h2><p>会員は、正確な情報を登録するものとします。</p>"
                        + "<h2>第3条（個人情報）</h2><p>取得した情報はプライバシーポリシーに従い取り扱います。</p>");
                return;
            case "approval-policy-revision-detail":
                html(ex, 200, "利用規約の改定内容", "<p>第3条（個人情報）に、レシート情報の統計利用に関する定めを追加しました。</p>");
                return;
            default:
                break;
        }
        if (m == null && member(name)) {
            redirect(ex, url("login-web-view"), null);
            return;
        }
        switch (name) {
            case "receipts-detail":
            case "return-receipts-detail":
                receipt(ex, m, id, sub);
                return;
            case "ocr-receipts-detail":
                for (OcrReceipt o : m.ocrReceipts) {
                    if (o.receiptId.equals(id) || o.rangeKey.equals(id)) {
                        html(ex, 200, "レシート詳細", "<p>" + e(o.companyAndStoreName) + "</p><p>" + e(o.salesDate.substring(0, 10)) + "</p>"
                                + categories(o.categories) + "<p>合計 " + o.total + "円</p>");
                        return;
                    }
                }
                break;
            case "other-receipts-detail":
                for (OtherReceipt o : m.otherReceipts) {
                    if (o.rangeKey.equals(id)) {
                        html(ex, 200, "レシート詳細", "<p>" + e(o.companyShortName) + " " + e(o.storeName) + "</p><p>" + e(o.salesDate.substring(0, 10)) + "</p>");
                        return;
                    }
                }
                break;
            case "campaign-detail":
                for (Campaign c : s.campaigns) {
                    if (String.valueOf(c.campaignId).equals(id)) {
                        campaign(ex, m, c, post);
                        return;
                    }
                }
                break;
            case "coupons-detail":
                for (Coupon c : m.coupons) {
                    if (String.valueOf(c.couponId).equals(id)) {
                        html(ex, 200, c.couponTitle, "<p>" + e(c.company.couponStorePhrase) + "</p><p>" + c.couponPrice + "円引き</p><p>有効期限 "
                                + e(c.couponUseEndDatetime.substring(0, 10)) + "</p><p>状態: " + ("1".equals(c.couponUseStatus) ? "未発行"
                                : "2".equals(c.couponUseStatus) ? "発行済" : "使用済") + "</p>");
                        return;
                    }
                }
                break;
            case "individual-promotion-receipt-detail":
                for (Promotion x : m.promotions) {
                    if (x.rangeKey.equals(id) || x.promotionNo.equals(id)) {
                        html(ex, 200, "特典詳細", "<p>" + e(x.message1) + "</p><p>" + e(x.message2) + "</p><p>有効期限 " + e(x.expireDate.substring(0, 10)) + "</p>");
                        return;
                    }
                }
                break;
            case "news-detail":
                for (Notice n : s.notices) {
                    if (String.valueOf(n.noticeId).equals(id)) {
                        html(ex, 200, n.noticeTitle, "<p>" + e(n.noticeMessage) + "</p><img src=\"" + n.noticeClientImageSavedFileUrl + "\">");
                        return;
                    }
                }
                break;
            case "settlement":
                settlement(ex, p, m, sub.isEmpty() ? id : sub, post);
                return;
            case "digital-passports":
                passports(ex, s, id);
                return;
            case "member-info-setting":
                if (post && "1".equals(Server.str(p.get("withdraw")))) {
                    s.withdraw(m);
                    redirect(ex, link("view_id_val_withdrawal", "component_id_val_withdrawal"), null);
                    return;
                }
                if (post) {
                    m.sex = Server.str(p.get("sex"));
                    m.birthDate = Server.str(p.get("birthDate"));
                    m.address = Server.str(p.get("address"));
                }
                form(ex, "プロフィール", post ? "保存しました。" : null, "/web/member-info-setting/",
                        field("sex", "性別（1: 男性, 2: 女性）", m.sex) + field("birthDate", "生年月日（yyyyMMdd）", m.birthDate)
                                + field("address", "住所", m.address), "保存",
                        "<form method=\"post\" action=\"/web/member-info-setting/\"><input type=\"hidden\" name=\"withdraw\" value=\"1\">"
                                + "<button type=\"submit\">退会する</button></form>");
                return;
            case "guidance":
                guidance(ex, m, id);
                return;
            case "stamps-detail":
                if (id.equals("stamps-description")) {
                    html(ex, 200, "スタンプについて", "<p>電子レシートを受け取ると、1枚につきスタンプが1個たまります。</p><p>直近30日のお買い物の分が表示されます。</p>");
                    return;
                }
                html(ex, 200, "スタンプ", "<p>今月のスタンプ: " + stamps(m) + "個</p><a href=\"" + url("stamps-detail") + "stamps-description/\">スタンプについて</a>");
                return;
            case "push-notification-setting":
                html(ex, 200, "プッシュ通知設定", "<p>お知らせを受け取る: オン</p><a href=\"" + link("view_id_val_notification_settings", "component_id_val_save") + "\">保存</a>");
                return;
            case "other":
                other(ex);
                return;
            case "point":
                points(ex, p, m, id);
                return;
            case "ad-id-opt-in":
                html(ex, 200, "広告IDの利用について", "<p>あなたに合ったお得な情報をお届けするため、広告IDの利用を許可するかお選びください。</p>"
                        + "<a href=\"" + LOCATION + "destination=destination_ad_id_dialog&ad_id_dialog\">選択する</a>");
                return;
            case "info-ocr-introduction": {
                String cooperation = LOCATION + "view_id=view_id_val_cooperation&component_id=";
                html(ex, 200, "レシート撮影", "<p>紙のレシートを撮影すると、電子レシートと一緒に見られます。撮影アプリと連携してはじめましょう。</p>"
                        + "<p><a href=\"" + cooperation + "agree&link_param=" + URLEncoder.encode(Server.base() + "/ocr/index.html", StandardCharsets.UTF_8)
                        + "\">連携する</a></p><p><a href=\"" + cooperation + "not_agree\">あとで</a></p>");
                return;
            }
            case "info-member-tutorial":
                html(ex, 200, "便利な使い方", "<p>マイストアに登録したお店のクーポンやお知らせが届きます。</p><p>紙のレシートも撮影して残せます。</p>"
                        + "<a href=\"" + LOCATION + "component_id=close\">はじめる</a>");
                return;
            default:
                html(ex, 200, title(sub.isEmpty() ? name : sub), "<p>" + e(name) + (id.isEmpty() ? "" : " " + e(id)) + " のページです。</p>");
                return;
        }
        html(ex, 404, "エラー", "<p>指定された情報が見つかりません。</p>");
    }

    /** Pages with the member's own data (the others are open to all). */
    private static boolean member(String name) {
        return name.matches("receipts-detail|return-receipts-detail|ocr-receipts-detail|other-receipts-detail|campaign-detail|coupons-detail"
                + "|individual-promotion-receipt-detail|settlement.*|digital-passports.*|member-.*|guidance|stamps-.*|push-notification-setting|point-card-list|point");
    }

    /** The site root: for a member asked to agree to revised terms, the terms revision (agreeing closes the modal). */
    private static void top(HttpExchange ex, Map<String, Object> p, Member m, boolean post) throws IOException {
        if (m != null && m.seekAgreement) {
            if (post && "1".equals(Server.str(p.get("agree")))) {
                m.seekAgreement = false;
                redirect(ex, Server.base() + "/?closeModal=true", null);
                return;
            }
            html(ex, 200, "利用規約改定のお知らせ", "<p>利用規約を改定しました。内容をご確認のうえ同意してください。</p>"
                    + "<a href=\"" + url("approval-policy-revision-detail") + "\">改定内容を見る</a>"
                    + "<form method=\"post\" action=\"/\"><input type=\"hidden\" name=\"agree\" value=\"1\"><button type=\"submit\">同意する</button></form>");
            return;
        }
        html(ex, 200, "スマートレシート", "<p>電子レシートサービスのトップページです。</p><a href=\"" + url("login") + "\">ログイン</a>");
    }

    /** The login page: refuses an empty or wrong id or password; on success sets the cookies and goes to the completion link. */
    private static void login(HttpExchange ex, String path, Map<String, Object> p, boolean post) throws IOException {
        String error = null;
        if (post) {
            String id = Server.str(p.get("id")), pw = Server.str(p.get("password"));
            List<String> cookies = Store.blank(id) || Store.blank(pw) ? null : Server.login(id, pw);
            if (cookies != null) {
                redirect(ex, LOGIN_DONE, cookies);
                return;
            }
            error = Store.blank(id) || Store.blank(pw) ? "会員IDとパスワードを入力してください。" : "会員IDまたはパスワードが正しくありません。";
        }
        form(ex, "ログイン", error, path, field("id", "会員ID（メールアドレスまたは携帯電話番号）", "text") + field("password", "パスワード", "password"),
                "ログイン", "<p><a href=\"" + url("registration-with-mobile-number") + "\">新規会員登録</a></p>"
                        + "<p><a href=\"" + url("password-reissue") + "\">パスワードを忘れた方</a></p>"
                        + "<p><a href=\"" + url("signup-faq-with-modal-param") + "\">よくある質問</a></p>");
    }

    /** Registration: a new member with the seed data, logged in as the login page does. */
    private static void registration(HttpExchange ex, Map<String, Object> p, boolean post) throws IOException {
        String error = null;
        if (post) {
            String id = Server.str(p.get("id")), pw = Server.str(p.get("password"));
            if (!"1".equals(Server.str(p.get("agree")))) {
                error = "利用規約に同意してください。";
            } else if (Store.blank(id) || Store.blank(pw) || Store.blank(Server.str(p.get("birthDate")))) {
                error = "未入力の項目があります。";
            } else if (Server.store().register(id, pw, Server.str(p.get("sex")), Server.str(p.get("birthDate")), Server.str(p.get("address"))) == null) {
                error = "この会員IDはすでに登録されています。";
            } else {
                redirect(ex, LOGIN_DONE, Server.login(id, pw));
                return;
            }
        }
        form(ex, "会員登録", error, "/web/registration-with-mobile-number/",
                field("id", "携帯電話番号", "tel") + field("password", "パスワード", "password") + field("sex", "性別（1: 男性, 2: 女性）", "text")
                        + field("birthDate", "生年月日（yyyyMMdd）", "text") + field("address", "住所", "text")
                        + "<p><label><input type=\"checkbox\" name=\"agree\" value=\"1\"> <a href=\"" + url("signup-terms")
                        + "\">利用規約</a>に同意する</label></p>", "登録");
    }

    private static void receipt(HttpExchange ex, Member m, String id, String sub) throws IOException {
        for (Receipt r : m.receipts) {
            if (r.rangeKey.equals(id) || String.valueOf(r.receiptId).equals(id)) {
                html(ex, 200, "receipts-output".equals(sub) ? "レシート出力" : "レシート詳細", "<p>" + e(r.companyShortName) + " " + e(r.storeName) + "</p><p>"
                        + e(r.salesDate.substring(0, 16).replace('T', ' ')) + "</p>" + categories(r.categories) + "<p>合計 " + r.total + "円</p>"
                        + "<a href=\"" + link("view_id_val_receipt_detail", "component_id_val_bright") + "\">画面を明るくする</a>"
                        + "<button onclick=\"android.downloadReceiptImage(JSON.stringify({filename:'receipt-" + r.receiptId + ".png',image:'"
                        + java.util.Base64.getEncoder().encodeToString(png("/img/receipt-" + r.receiptId + ".png")) + "'}))\">画像を保存</button>");
                return;
            }
        }
        for (Warranty w : m.warranties) {
            if (w.rangeKey.equals(id)) {
                html(ex, 200, "保証書", "<p>" + e(w.itemName) + "</p><p>" + e(w.title) + "</p><p>" + e(w.companyShortName) + " " + e(w.storeName) + "</p>");
                return;
            }
        }
        html(ex, 404, "エラー", "<p>レシートが見つかりません。</p>");
    }

    /**
     * Campaign detail; applying sets the member's open chances of the campaign to done, and is refused without one.
     * A campaign open to anyone (campaignType "2") takes one application without a chance, kept as a done open chance.
     */
    private static void campaign(HttpExchange ex, Member m, Campaign c, boolean post) throws IOException {
        boolean open = false, applied = false;
        for (Chance ch : m.chances) {
            for (Long cid : ch.campaignIds) {
                if (!cid.equals(c.campaignId) || !"0".equals(ch.status)) continue;
                open = true;
                if (post) {
                    ch.status = "2";
                    ch.updated = System.currentTimeMillis();
                }
            }
        }
        for (OpenChance o : m.openChances) {
            if (!o.campaignId.equals(c.campaignId)) continue;
            if (!"0".equals(o.status)) {
                applied = true;
                continue;
            }
            open = true;
            if (post) o.status = "2";
        }
        if (!open && !applied && "2".equals(c.campaignType)) {
            open = true;
            if (post) {
                OpenChance o = new OpenChance();
                o.campaignId = c.campaignId; o.status = "2"; m.openChances.add(o);
            }
        }
        String body = "<img src=\"" + c.campaignThumbnailImageSavedFileUrl + "\"><p>" + e(c.campaignSponsorPhrase) + "</p><p>" + e(c.campaignStorePhrase)
                + "</p><p>応募期間 " + e(c.campaignApplicationStartDatetime.substring(0, 10)) + " 〜 " + e(c.campaignApplicationEndDatetime.substring(0, 10)) + "</p>";
        if (post) body += open ? "<p>応募しました。</p>" : "<p class=\"error\">このキャンペーンに応募できるレシートがありません。</p>";
        else if (open) body += "<form method=\"post\"><button type=\"submit\">応募する</button></form>";
        html(ex, 200, c.campaignTitle, body);
    }

    /**
     * Settlement, its pages linked relatively so that they stay under the address the app joined. The top page (the
     * Other menu's screen, posted with the device's paymentDeviceIdentifier) gives a new device its id, unlocks with
     * the passcode, opens the barcode in a modal and leads to the setting page; the setting page (a modal) sets the
     * first passcode, unlocks and leads to the reset; the barcode asks the passcode while locked and shows once for
     * each unlock. The reset opened by the pin pad (at the app's bare address) tells the app so when it is done.
     */
    private static void settlement(HttpExchange ex, Map<String, Object> p, Member m, String page, boolean post) throws IOException {
        String up = page.isEmpty() ? "" : "../";
        String locked = "<p>パスコードの入力回数が上限に達しました。パスコードを再設定してください。</p>";
        String unlock = "\">ロックを解除する</a></p>";
        switch (page) {
            case "settlement-passcode-reset": {
                String from = Server.str(p.get("from"));
                if (post) {
                    m.passcode = null;
                    m.acceptCount = Store.PASSCODE_ATTEMPTS;
                    redirect(ex, link("view_id_val_settlement_passcode_reset", "component_id_reset_completede")
                            + ("setting".equals(from) ? "" : "&settlement_from_passcode_input=true"), null);
                    return;
                }
                html(ex, 200, "パスコード再設定", "<form method=\"post\"><input type=\"hidden\" name=\"from\" value=\"" + e(from)
                        + "\"><button type=\"submit\">パスコードを再設定する</button></form>");
                return;
            }
            case "settlement-setting": {
                String body;
                if (m.passcode == null) {
                    body = "<form method=\"get\" action=\"sma://app\"><input type=\"hidden\" name=\"view_id\" value=\"view_id_val_settlement_initial_passcode_entering\">"
                            + "<input type=\"hidden\" name=\"component_id\" value=\"component_id_confirm_passcode\">"
                            + field("settlement_initial_passcode", "パスコード（4桁）", "password") + "<button type=\"submit\">パスコードを設定</button></form>";
                } else {
                    body = (m.acceptCount > 0 ? "<p><a href=\"" + link("view_id_val_settlement_barcode", "component_id_input_passcode") + "&accept_count="
                            + m.acceptCount + unlock : locked) + "<p><a href=\"" + up + "settlement-passcode-reset/?from=setting\">パスコードを再設定する</a></p>";
                }
                // After the pin pad this page shows again; an unlock closes it with the pad, the unlock kept for the top page's barcode.
                html(ex, 200, "決済設定", body + "<p><a href=\"?closeModal=true\">閉じる</a></p><script>function setPageTransition(){location.reload();}</script>");
                return;
            }
            case "settlement-display-barcode":
                html(ex, 200, "支払いバーコード", m.unlocked ? "<p>お支払い番号</p><p>" + e(m.srId) + "</p><p>レジでこの画面をご提示ください。</p>"
                        : m.passcode == null ? "<p>パスコードを設定してください。</p>" : m.acceptCount == 0 ? locked
                        : "<p><a href=\"" + link("view_id_val_settlement_barcode", "component_id_input_passcode") + "&accept_count=" + m.acceptCount + unlock);
                m.unlocked = false;
                return;
            default: {
                StringBuilder b = new StringBuilder();
                if (Store.blank(Server.str(p.get("paymentDeviceIdentifier")))) {
                    b.append("<p><a href=\"").append(link("view_id_val_settlement_top", "component_id_save_payment_device_id"))
                            .append("&payment_device_id=PD").append(m.srId).append("\">この端末を支払いに使う</a></p>");
                }
                // The barcode opens in a modal: the app's client does so for openModal=true.
                if (m.passcode != null) {
                    b.append(m.acceptCount == 0 ? locked : "<p><a href=\"" + link("view_id_val_settlement_top", "component_id_input_passcode")
                            + "&accept_count=" + m.acceptCount + unlock).append("<p><a href=\"").append(up)
                            .append("settlement-display-barcode/?openModal=true\">支払いバーコードを表示</a></p>");
                }
                b.append("<p><a href=\"").append(up).append("settlement-setting/\">").append(m.passcode == null ? "パスコードを設定する" : "パスコードの設定")
                        .append("</a></p>");
                html(ex, 200, "スマート決済", b.toString());
            }
        }
    }

    /** Digital passports: the list, and a passport's page whose form opens the card reading in the app. */
    private static void passports(HttpExchange ex, Store s, String id) throws IOException {
        if (id.isEmpty()) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Map.Entry<Long, String> d : s.digitalPassports.entrySet()) {
                b.append("<li><a href=\"").append(url("digital-passports")).append(d.getKey()).append("\">")
                        .append(e(d.getValue())).append("デジタルパスポート</a></li>");
            }
            html(ex, 200, "デジタルパスポート", b + "</ul>");
            return;
        }
        StringBuilder b = new StringBuilder("<p>").append(e(s.digitalPassports.get(Long.valueOf(id)))).append("にお住まいの方が対象です。</p>")
                .append("<form method=\"get\" action=\"sma://app\"><input type=\"hidden\" name=\"view_id\" value=\"view_id_val_digital_passport\">")
                .append("<input type=\"hidden\" name=\"component_id\" value=\"component_id_mynumber_read\">")
                .append("<input type=\"hidden\" name=\"digital_passport_id\" value=\"").append(e(id)).append("\">")
                .append(field("password", "暗証番号（4桁）", "password"));
        for (Map.Entry<String, String> q : MYNUMBER_PARAMS.entrySet()) {
            String v = q.getKey().equals("url") && q.getValue().startsWith("/") ? Server.base() + q.getValue() : q.getValue();
            b.append("<input type=\"hidden\" name=\"").append(q.getKey()).append("\" value=\"").append(e(v)).append("\">");
        }
        html(ex, 200, "デジタルパスポート", b.append("<button type=\"submit\">マイナンバーカードを読み取る</button></form>").toString());
    }

    /** The Other tab's menu (page name → title). */
    private static final String[][] MENU = {{"push-notification-setting", "プッシュ通知設定"}, {"member-info-setting", "プロフィール"},
            {"point-card-list", "ポイントカード"}, {"data-cooperation-service-list", "データ連携サービス"}, {"send-search", "レシート送信"},
            {"send-selfmedication-search", "セルフメディケーション"}, {"signup-shops", "使えるお店"}, {"guidance", "ご利用ガイド"},
            {"signup-how-to-use", "使い方"}, {"signup-faq", "よくある質問"}, {"signup-about", "このアプリについて"}, {"signup-model-change", "機種変更"},
            {"signup-terms", "利用規約"}, {"signup-management-company", "運営会社"}, {"settlement", "スマート決済"}, {"open-source-license", "ライセンス"}};

    private static void other(HttpExchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<ul>");
        // The settlement entry opens the settlement screen, which posts the device's payment id to the top page.
        for (String[] i : MENU) {
            b.append("<li><a href=\"").append("settlement".equals(i[0]) ? LOCATION + "component_id=component_id_to_settlement_top" : url(i[0]))
                    .append("\">").append(i[1]).append("</a></li>");
        }
        b.append("<li><a href=\"").append(LOCATION).append("component_id=component_id_reset_local_data\">端末のデータを削除</a></li></ul>");
        html(ex, 200, "その他", b.toString());
    }

    /** The guidance: its list links the member's guidance, whose page leads to Home's barcode. Reading it leaves nothing unread. */
    private static void guidance(HttpExchange ex, Member m, String id) throws IOException {
        m.unreadCount = 0;
        if (id.equals(String.valueOf(m.guidanceId))) {
            html(ex, 200, m.guidanceTitle, "<p>レシートは自動で届きます。お店でバーコードを見せてください。</p><a href=\"" + LOCATION
                    + "destination=destination_home_barcode\">バーコードを表示する</a>");
            return;
        }
        html(ex, 200, "ご利用ガイド", "<ul><li><a href=\"" + url("guidance") + m.guidanceId + "/\">" + e(m.guidanceTitle) + "</a></li></ul>");
    }

    /**
     * The point pages (/web/point/&lt;page&gt;/): the home (also the bare /web/point) with the member's points, linking
     * the histories (points granted by receipts), the item purchases and the questionnaires, marked new when they
     * changed after the dates the app last opened them.
     */
    private static void points(HttpExchange ex, Map<String, Object> p, Member m, String page) throws IOException {
        String points = "<p>保有ポイント " + m.srPointCount + " pt（有効期限 " + e(m.srPointValidDate) + "）</p>";
        switch (page) {
            case "":
            case "home": {
                String newItems = m.itemPurchaseUpdated > Store.parse(p.get("itemPurchaseLastOpenDate")) ? " NEW" : "";
                String newQuestionnaires = m.questionnaireUpdated > Store.parse(p.get("questionnaireLastOpenDate")) ? " NEW" : "";
                html(ex, 200, "ポイント", points + "<ul><li><a href=\"" + url("point") + "histories/\">ポイント履歴</a></li><li><a href=\"" + url("point")
                        + "item-purchases/\">アイテム購入</a>" + newItems + "</li><li><a href=\"" + url("point") + "questionnaires/\">アンケート</a>"
                        + newQuestionnaires + "</li></ul>");
                return;
            }
            case "histories": {
                StringBuilder b = new StringBuilder("<table>");
                for (Receipt r : m.receipts) {
                    if (r.clientDeleteFlag || r.pointGrantCount == 0) continue;
                    b.append("<tr><td>").append(e(r.salesDate.substring(0, 10))).append("</td><td>").append(e(r.companyShortName)).append(' ')
                            .append(e(r.storeName)).append("</td><td>+").append(r.pointGrantCount).append(" pt</td></tr>");
                }
                html(ex, 200, "ポイント履歴", points + b + "</table>");
                return;
            }
            case "item-purchases":
                html(ex, 200, "アイテム購入", points + "<p>アイテムの更新: " + Store.format("yyyy/MM/dd", m.itemPurchaseUpdated) + "</p>");
                return;
            case "questionnaires":
                html(ex, 200, "アンケート", m.questionnaireUpdated == 0 ? "<p>回答できるアンケートはありません。</p>"
                        : "<p>新しいアンケートがあります（" + Store.format("yyyy/MM/dd", m.questionnaireUpdated) + "）。</p>");
                return;
            default:
                html(ex, 404, "エラー", "<p>ページが見つかりません。</p>");
        }
    }

    private static int stamps(Member m) {
        int n = 0;
        long since = System.currentTimeMillis() - 30 * Store.DAY;
        for (Receipt r : m.receipts) if (!r.clientDeleteFlag && Store.parse(r.salesDate) > since) n++;
        return n;
    }

    private static String categories(List<Category> categories) {
        StringBuilder b = new StringBuilder("<table>");
        for (Category c : categories) b.append("<tr><td>").append(e(c.categoryName)).append("</td><td>").append(c.categoryPrice).append("円</td></tr>");
        return b.append("</table>").toString();
    }

    /** A page's title: the menu's, else its name in words. */
    private static String title(String name) {
        for (String[] i : MENU) if (name.equals(i[0]) || name.equals(i[0] + "-with-modal-param")) return i[1];
        return name.replace('-', ' ');
    }

    private static String field(String name, String label, String typeOrValue) {
        boolean type = typeOrValue != null && typeOrValue.matches("text|password|tel");
        return "<p><label>" + e(label) + "<br><input name=\"" + name + "\" type=\"" + (type ? typeOrValue : "text") + "\""
                + (type ? "" : " value=\"" + e(typeOrValue) + "\"") + "></label></p>";
    }

    private static void form(HttpExchange ex, String title, String error, String action, String fields, String button, String... after) throws IOException {
        html(ex, 200, title, (error == null ? "" : "<p class=\"error\">" + e(error) + "</p>") + "<form method=\"post\" action=\"" + e(action) + "\">"
                + fields + "<button type=\"submit\">" + e(button) + "</button></form>" + String.join("", after));
    }

    private static void redirect(HttpExchange ex, String location, List<String> cookies) throws IOException {
        if (cookies != null) for (String c : cookies) ex.getResponseHeaders().add("Set-Cookie", c + "; Path=/; Max-Age=31536000");
        ex.getResponseHeaders().set("Location", location);
        Server.send(ex, 303, "text/html; charset=UTF-8", "<html><body><a href=\"" + e(location) + "\">next</a></body></html>");
    }

    /**
     * A page. setLoginNativeCollaboration is the function the login modal calls when a page has loaded ("2" after
     * a logout with auto-login disabled).
     */
    static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        Server.send(ex, status, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + e(title) + "</title>"
                + "<script>var loginMode='1';function setLoginNativeCollaboration(m){loginMode=String(m);}function goPreviousPage(){history.back();}</script>"
                + "</head><body><h1>" + e(title) + "</h1>" + body + "</body></html>");
    }

    static String e(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain PNG for /img/&lt;name&gt;.png: its size from the kind of image, its colour from the name. */
    static byte[] png(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int w = 320, h = 180;
        if (name.startsWith("logo-")) { w = 96; h = 96; }
        else if (name.startsWith("tutorial-")) { w = 360; h = 640; }
        else if (name.startsWith("home-message-")) { w = 360; h = 120; }
        else if (name.startsWith("home-")) { w = 360; h = 200; }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
