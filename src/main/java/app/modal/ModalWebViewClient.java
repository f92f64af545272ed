package app.modal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * モーダル画面のWebViewクライアント
 */
public class ModalWebViewClient extends WebViewClient {

    public final TutorialView host;
    public final Context context;
    public final String initialUrl;
    /**
     * Counts errors since the last reset; only the dialog's second button, or going past
     * maxRetries, sets it back to 0, and a successful load does not.
     */
    public int retryCount = 0;
    public int maxRetries = 99; //リトライ回数

    /**
     * コンストラクタ
     *
     * @param host    WebViewを定義しているView
     * @param context contextオブジェクト
     * @param enterUrl 開始画面のURL
     */
    public ModalWebViewClient(TutorialView host, Context context, String enterUrl) {
        this.host = host;
        this.context = context;
        this.initialUrl = enterUrl;
    }

    /**
     * ジェスチャやクリックで対象URLにリンクした時のフック。
     * 自身のサイトのホストの場合は当該WebView内で処理を続行する。
     * 異なるホストの場合、Intentを生成、外部起動する。
     *
     * @param view    WebView
     * @param request リクエスト情報
     * @return 戻り値 false: WebView処理を継続、true: WebView内での処理を終了する
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppUtils.logDebug("start");
        Uri uri = request.getUrl();
        String url = uri.toString();
        // The close check below tests isHierarchical first because Uri.getQueryParameter throws
        // UnsupportedOperationException on opaque URIs such as mailto:. A matching close link does
        // not return early, so it still falls through to the scheme and host checks.
        AppUtils.logDebug("url : " + url);

        // 特定のURLの場合はWebViewを終了するように
        if (uri.isHierarchical() && host.getContext().getString(R.string.js_location_close).equals(uri.getQueryParameter(host.getContext().getString(R.string.js_location_component_id_param)))) {
            ((MainActivity) host.getContext()).closeModalView(false);

            // 通知の許可を確認する
            ((MainActivity) host.getContext()).askNotificationPermission();
        }

        // sma:// スキームは読み込まない
        if (url.startsWith("sma://")) {
            return true;
        }

        if (AppUtils.isOwnHost(host.getContext(), uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can open the URI, the link is only logged; true is still returned,
        // so the WebView never loads it.
        try {
            host.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.logDebug("no activity for url : " + url);
        }
        return true;
    }

    /**
     * URL読込み完了時のフック。
     *
     * @param view WebView view
     * @param url  完了したURL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * URL読込み開始時のフック。
     * ログイン画面のURLの場合はログインモーダルを表示する。
     *
     * @param view  WebView view
     * @param url   Start Url
     * @param favis Bitmap
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favis) {
        LogUtil.logTwoParts("start", "url : ", url);

        super.onPageStarted(view, url, favis);

        // Exact string match against web_address plus url_login_web_view, so a login URL with any
        // extra query or fragment does not open the modal.
        if (url.equals(context.getString(R.string.web_address) + context.getString(R.string.url_login_web_view))) {
            // ログイン画面のURLの場合はログインモーダルを表示
            ((MainActivity) context).showModalLoginView();
        }
    }

    /**
     * URL読込時のエラーをハンドリングする
     * ユーザの選択によりリトライする
     *
     * @param webView     WebView view
     * @param errorCode   エラーコード
     * @param description エラーの説明
     * @param failingUrl  エラーが発生した URL
     */
    @Override
    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        webView.loadUrl(host.errorHtml);
        retryCount++;
        // With maxRetries at 99, errors 1 to 99 each show the dialog; the 100th skips it, resets
        // the count to 0 and leaves the error page showing.
        if (retryCount <= maxRetries) {
            ((BaseActivity) host.getContext()).showWebViewRetryDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retries initialUrl, the page this client was built for, not failingUrl.
                    webView.loadUrl(initialUrl);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining resets the count, so a later error offers the dialog again.
                    retryCount = 0;
                    webView.loadUrl(host.errorHtml);
                }
            });
        } else {
            retryCount = 0;
            webView.loadUrl(host.errorHtml);
        }
    }

}
