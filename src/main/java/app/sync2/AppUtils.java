/*
 * Static helpers used across the app. They append an app marker and version to a given prefix,
 * copy the WebView cookie session into local storage, and wipe local data when the ID read from
 * the cookie changes. They also turn receipt rows into CampaignVo summaries, compare dotted
 * version strings, format yen amounts, look up cursor columns and handle small string and WebView
 * tasks. No state is kept between calls apart from the public cachedDevices list. isVersionAtMost
 * builds on computeVersionDiff, and syncCookieSession calls logDebug before it reads the cookie.
 */
package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;


import app.util.CookieUtils;
import app.util.AppVersionUtil;
import app.util.SharedPrefs;

import app.data.DeleteTarget;
import app.query.QueryBase;
import app.worker.WorkerHub;

import app.model.CampaignVo;

import app.database.table.ReceiptItem;
import app.database.table.ReceiptRecord;

import app.repository.EntityAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.co.talvito.smart_receipt.R;

import org.apache.commons.lang.StringUtils;

public class AppUtils {

    /**
     * User-Agent文字列を返却する。
     *
     * @param host [in] 先頭に付与する文字列。
     * @param context [in] （nullの時はversionNameなし）
     * @return User-Agent文字列。
     */
    public static String buildAppUrl(String host, Context context) {
        // A null context still leaves a single space, so the result always ends with a
        // space-separated suffix; e.g. prefix "Agent" and version "1.4.0" give
        // "Agent/smart_receipt_app 1.4.0", and a null context gives "Agent/smart_receipt_app ".
        // host must be non-null because concat is called on it.
        String versionName =
                (context != null) ? " " + AppVersionUtil.getAppVersion(context) : " ";
        return host.concat("/smart_receipt_app").concat(versionName);
    }

    /**
     * クッキーの同期
     * （WebView内のクッキーを取得し、保存する。）
     *
     * @param context [in]
     * @param url [in] 該当のクッキーが属するドメイン。
     * @return クッキーの同期に成功したかどうか。
     */
    public static boolean syncCookieSession(Context context, String url) {
        logDebug("start");
        logDebug("url : " + url);

        String jsCookie;
        String smareceId = "";
        // An empty or null URL returns false before any cookie, cache or preference is touched;
        // every non-empty URL ends in true.
        if (!StringUtils.isEmpty(url)) {
            // getCookie may return null when no cookie is set for the URL; that is treated as
            // an empty cookie string.
            jsCookie = StringUtils.defaultString(CookieManager.getInstance().getCookie(url));

            // Each cookie is split at '=' and only the text between the first and second '=' is
            // kept as its value. The first key equal to the resource string wins, and when none
            // matches the ID stays empty. context must be non-null here.
            for (String strCook : jsCookie.split(";")) {
                String[] pair = strCook.split("=");
                String key = pair[0].trim();
                if (key.equals(context.getString(R.string.js_cookie_key_smarece_id))) {
                    // IDの取得
                    smareceId = (pair.length > 1) ? pair[1].trim() : "";
                    break;
                }
            }

            logDebug("smaReceiptId : " + smareceId);

            // On any difference between the stored previous ID and the one just read, local data
            // and all preferences are wiped, including when the cookie no longer carries the ID.
            // The clear must run before the new ID is written, or clearAll would erase it again.
            if (!SharedPrefs.getBeforeSmareceId(context.getApplicationContext()).equals(smareceId)) {
                // キャッシュを全削除
                QueryBase.execute(DeleteTarget.LOCAL_DATA);

                // Preference削除
                SharedPrefs.clearAll(context.getApplicationContext());

                //新しいIDをpref保存
                SharedPrefs.putEncryptedString(context.getApplicationContext(), "before_smarece_id", smareceId);
            }

            // クッキーの保存
            CookieUtils.saveCookies(context.getApplicationContext(), url);

        } else {
            return false;
        }
        return true;
    }

    /**
     * Static, so one list is shared by every caller in the process; it stays null until some code
     * assigns it.
     */
    public static ArrayList<WorkerHub> cachedDevices = null;

    /**
     * ReceiptRecordのリストをCampaignVoのリストに変換して返す。
     */
    public static List<CampaignVo> toSummaryList(List<ReceiptRecord> receipts) {
        List<CampaignVo> summaries = new ArrayList<>();
        for (ReceiptRecord receipt : receipts) {
            CampaignVo summary = new CampaignVo();

            summary.campaignId = receipt.recordId;
            summary.type = receipt.receiptNo;
            summary.targetType = receipt.customerCode;
            summary.title = receipt.cardNo;
            summary.sponsorPhrase = receipt.memo;
            summary.storePhrase = receipt.reference;
            summary.startAt = receipt.startDate;
            summary.endAt = receipt.endDate;
            summary.applicationStartAt = receipt.issueDate;
            summary.applicationEndAt = receipt.cancelDate;
            summary.targetStartAt = receipt.updateTime;
            summary.targetEndAt = receipt.printDate;
            summary.thumbnailUrl = receipt.statusText;
            summary.purchaseUnitNaming = receipt.typeText;
            summary.deliveryStatusType = receipt.kindText;
            summary.isAllStore = receipt.printed;

            int buyNum = 0;
            int applyNum = 0;
            int applyed = 0;

            // Items are loaded through EntityAdapter only when the record has none yet. The result
            // is stored back on the input record, so later conversions of the same object skip the
            // query.
            receipt.items = (receipt.items) != null ? receipt.items : new EntityAdapter(0).findCampaignsById(receipt);

            if (receipt.items != null && receipt.items.size() > 0) {

                for (ReceiptItem item : receipt.items) {
                    // A null rank counts as 0. buyNum sums every item's rank, while applyNum and
                    // the applyed count take only items whose description is "2". E.g. ranks 3
                    // ("2"), 2 ("1") and null ("2") give buyNum 5, applyNum 3 and applyed 2, so
                    // AppliedFor becomes true.
                    int rank = (item.rank) != null ? item.rank : 0;
                    if ("2".equals(item.itemDescription)) {
                        applyed++;
                        applyNum += rank;
                    }
                    buyNum += rank;
                }
            }
            summary.buyNum = buyNum;
            summary.applyNum = applyNum;

            // receiptNo must be non-null, since equals is called on it.
            if (receipt.receiptNo.equals("2")) {
                summary.isAnyoneCanEntry = true;
            } else {
                summary.isAnyoneCanEntry = false;
            }
            if (applyed > 0) {
                summary.AppliedFor = true;
            } else {
                summary.AppliedFor = false;
            }

            summaries.add(summary);
        }
        return summaries;
    }

    /**
     * 渡されたObjectをクラス名とハッシュ値の文字列にしてStringBuilderに追記する。
     * e.g. HogeHoge{178b3231}
     */
    public static void appendObjectSummary(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
        } else {
            String className = obj.getClass().getSimpleName();
            if (className.length() <= 0)  {
                // AnonymousClassは単純クラス名を含まないのでフルクラス名にフォールバックする。
                // e.g. MainActivity$1
                String fullClassName = obj.getClass().getName();
                // pos > 0 keeps the whole name when it contains no package dot.
                int pos = fullClassName.lastIndexOf('.');
                className = pos > 0 ? fullClassName.substring(pos + 1) : fullClassName;
            }
            sb.append(className);
            sb.append('{');
            // The identity hash is used instead of hashCode, so classes that override hashCode
            // still print a per-instance value, in hex.
            sb.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }

    /**
     * nullチェックのメソッド
     */
    public static <T> T requireNonNull(T obj, Object errMsg) {
        if (obj == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(errMsg));
        }
        return obj;
    }

    /**
     * バージョン情報の差分
     * @param old : 比較元のバージョン
     * @param now : 比較先のバージョン
     * @return : 各要素の差分（now - old）
     */
    public static int[] computeVersionDiff(String old, String now) {
        // 引数のバリデーション
        if (old == null || old.isEmpty() || now == null || now.isEmpty()) {
            throw new IllegalArgumentException("引数に値がありません");
        }

        // パース
        try {
            // Example: old "1.2.3" and now "1.3.0" give [0, 1, -3]. Segments are matched by
            // position, so both strings need the same count. The length-mismatch exception is
            // thrown inside the try but is not a NumberFormatException, so it leaves unwrapped. An
            // empty segment, as in "1..2", or a non-numeric one makes parseInt fail and surfaces
            // as an IllegalArgumentException wrapping that error. A trailing dot adds no segment,
            // because split drops trailing empty strings.
            String[] oldArray = old.split("\\.");
            String[] nowArray = now.split("\\.");

            if (oldArray.length != nowArray.length) {
                throw new IllegalArgumentException("引数同士の形式が不正です");
            }

            int[] result = new int[oldArray.length];
            for (int i = 0; i < oldArray.length; i++) {
                int oldPart = Integer.parseInt(oldArray[i]);
                int nowPart = Integer.parseInt(nowArray[i]);
                result[i] = nowPart - oldPart;
            }
            return result;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * カラム名のインデックスを返す。
     * 見つからない場合はバッククォートで囲んだ名前で検索する。
     * @param columnName [in]
     * @return カラムのインデックス
     */
    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for an unknown name. The second lookup retries with the name
        // wrapped in backquotes and throws IllegalArgumentException if that also fails.
        int index = cursor.getColumnIndex(columnName);
        if (index >= 0) {
            return index;
        }
        return cursor.getColumnIndexOrThrow("`"+columnName+ "`");
    }

    public static String formatYen(int price) {

        // The sign is kept here, so -1500 becomes "￥-1,500".
        return formatYenWithSign(price, false);
    }

    public static String formatYenWithSign(int price, boolean minus) {

        StringBuilder sb = new StringBuilder();
        sb.append("￥");
        // With minus true the sign is dropped, so -1234 prints as "￥1,234"; with false,
        // DecimalFormat writes the minus after the yen sign. The "###,###" pattern groups by
        // thousands, e.g. 1234567 gives "1,234,567". Math.abs leaves Integer.MIN_VALUE negative.
        int p = (minus) ? Math.abs(price) : price;
        DecimalFormat df = new DecimalFormat("###,###");
        sb.append(df.format(p));

        return sb.toString();
    }

    /**
     * nowVerがoldVer以下であるかを確認
     * @param oldVer [in] 比較元のバージョン
     * @param nowVer [in] 比較先のバージョン
     * @return 先頭の要素から比較し、nowVerがoldVer以下の場合true
     */
    public static boolean isVersionAtMost(String oldVer, String nowVer) {
        try {
            // The first non-zero difference decides: negative (now lower) gives true, positive
            // gives false, and equal versions fall through to true. E.g. "2.1.0" against "2.0.5"
            // yields [0, -1, 5] and returns true at the second segment. Invalid input reaches
            // callers as a RuntimeException wrapping the IllegalArgumentException.
            int[] result = computeVersionDiff(oldVer, nowVer);
            for (int diff : result) {
                if (diff < 0) {
                    return true;
                } else if (diff > 0) {
                    return false;
                }

            }
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }

        return true;
    }

    /**
     * 自己HostからのURLであるかチェック
     *
     * true : 自己Host
     * false: not 自己Host
     */
    public static boolean isOwnHost(Context mContext, Uri uri) {
        // 同じホストかどうか

        String address = mContext.getString(R.string.address);
        // Hosts are compared with exact, case-sensitive String.equals, and a URI without a host
        // gives false. If the address resource has no host, ownHost is null and the equals call
        // throws.
        String ownHost = Uri.parse(address).getHost();
        String uriHost =uri.getHost();

        return ownHost.equals(uriHost);
    }

    /**
     * ◇DebugLog
     *
     * 呼び出し元のメソッド情報を組み立てる（出力は行わない）
     */
    public static void logDebug(String text) {
        // Frame 3 of the current thread's stack trace is read as the caller, so the method must be
        // called directly from the code being logged. cls splits that class name on dots and
        // sample keeps the last segment, e.g. "app.sync2.AppUtils" gives "AppUtils".
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        final String ste_cls = ste[3].getClassName();
        final String[] cls = Pattern.compile("[\\.]+").split(ste_cls);
        final String sample = cls[cls.length - 1];
        final StringBuilder sb = new StringBuilder();
        sb.append(ste[3].getMethodName())
                .append("():")
                .append(ste[3].getLineNumber())
                .append(" ");
    }

    /**
     * フォントサイズを固定するメソッド。
     *
     */
    public static void setFixedTextZoom(WebView webView) {
        // The value is a percentage, so 100 renders page text at its own size regardless of the
        // system font scale.
        webView.getSettings().setTextZoom(100);
    }

    /**
     * 与えられたStringに4文字間隔で" "が入る。
     *
     * @param text [in]
     * @return スペースが入った文字列を返す。
     */
    public static String groupByFourChars(String text) {
        // Each pass appends up to four characters plus a space, and trim removes the final space;
        // e.g. "1234567890" becomes "1234 5678 90". An empty string gives an empty result, trim
        // also strips whitespace at either end of the input, and a null input throws.
        String result = "";
        int i = 0;
        while (i < text.length()) {
            result += text.substring(i, Math.min(i+4, text.length())) + " ";
            i += 4;
        }
        return result.trim();
    }
}
