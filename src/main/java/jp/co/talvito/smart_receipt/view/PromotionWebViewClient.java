package jp.co.talvito.smart_receipt.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
 * プロモーションレシート明細のWebViewClient.
 *
 * <pre>
 * リンクは外部アプリで開き、読み込みエラー時はリトライダイアログを表示する
 * </pre>
 */
public class PromotionWebViewClient extends WebViewClient {
    /**
     * constructor.
     *
     * @param detailView the detail view
     * @param context the context
     * @param aUrl url.
     */
    public PromotionWebViewClient(
        final PromotionReceiptDetailView detailView, final Context context, final String aUrl) {
        super();
        this.detailView = detailView;
        this.context = context;
        url = aUrl;
    }

    /*
     * @see android.webkit.WebViewClient#onPageStarted
     * (android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(final WebView aView, final String aUrl, final Bitmap aFavicon) {
        // After the base call, a start URL exactly equal to web_address plus url_login_web_view
        // opens the login modal; a URL with any extra query or fragment does not match.
        LogUtil.logTwoParts("start", "url : ", aUrl);

        super.onPageStarted(aView, aUrl, aFavicon);

        // 未ログイン時、ログインWeb画面を表示する場合ログイン画面表示
        if (aUrl.equals(context.getString(R.string.web_address) + context.getString(R.string.url_login_web_view))) {

            ((MainActivity)context).showModalLoginView();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        AppUtils.logDebug("start");

        // ハンドリングするURLを取得
        Uri url = request.getUrl();

        String strUrl = url.toString();

        AppUtils.logDebug("url : " + strUrl);

        // Every path through this method returns true, so no tapped link ever loads inside this
        // WebView.
        if (strUrl.startsWith("sma://")) {

            // sma:// スキームは読み込まない

            return true; // true is cancel load.
        }

        // それ以外は外部アプリで開く
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        try {
            // Started from the detail view's context; if no app can handle the URL the exception
            // is logged and the tap does nothing.
            detailView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.logDebug("no activity for url : " + strUrl);
        }

        return true;
    }

    /*
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(final WebView aView, final String aUrl) {
        // NOP
    }

    /*
     * @see android.webkit.WebViewClient#onReceivedError
     * (android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    @Override
    public void onReceivedError(final WebView aView, final int aErrorCode, final String aDescription, final String aFailingUrl) {
        super.onReceivedError(aView, aErrorCode, aDescription, aFailingUrl);

        // ロード時点でエラーがあった場合
        aView.loadUrl(detailView.errorHtml);

        // With maxRetries 99, errors 1 to 99 each show the dialog, and the 100th resets the count
        // to 0 with no dialog, so the next error starts a fresh cycle. A successful load never
        // resets it, since onPageFinished does nothing; only cancel or passing the limit does.
        retryCount++; // インクリメント

        if (retryCount <= maxRetries) { // MAX回数以内の場合

            // リロードの確認ダイアログを表示
            ((BaseActivity)detailView.getContext()).showWebViewRetryDialog(// webview retry dialog.
                new RetryReloadListener(this, aView), // retry reload listener.
                new RetryCancelListener(this, aView)); // retry cancel listener.
        } else { // MAX回数を超えた場合
            retryCount = 0; // カウンタリセット
            // Loaded a second time here, with the count already reset, so the WebView is left on
            // the error HTML without a dialog.
            aView.loadUrl(detailView.errorHtml); // 対象ページのエラーHTMLをロード
        }
    }

    /** リトライ数. */
    public int retryCount = 0;

    /** 読み込むURL. */
    public final String url;

    /** 最大リトライ数. */
    public int maxRetries = 99;

    /** 表示元のView. */
    public final PromotionReceiptDetailView detailView;

    /** Context. */
    public final Context context;
}
