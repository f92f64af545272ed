/*
 * Shows a receipt page in a WebView with zoom enabled and closes when the user taps the background
 * or presses back. The receipt address arrives in the KEY_RECEIPT_URL intent extra and is loaded
 * with isZoomView=true appended. A progress indicator stays up until the page finishes, a load
 * error swaps in the error_html page, and one specific in-page URL triggers brightControl.
 */
package jp.co.talvito.smart_receipt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import jp.co.talvito.smart_receipt.R;
import app.sync2.AppUtils;

/** EnlargeReceiptActivity
 * 画面タイトル：レシート詳細（拡大・輝度調整）
 */
public class EnlargeReceiptActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the receipt address.
     */
    public static final String KEY_RECEIPT_URL     = "key_receipt_url";     // 表示レシートのURL

    private String mErrorUrl; // エラー画面URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enlarge_receipt);

        // コンポーネントの初期化
        initComponent();

        // エラー画面のURL
        mErrorUrl = getString(R.string.error_html);

        // レシートURLの取得
        String receiptUrlString  = getIntent().getStringExtra(KEY_RECEIPT_URL);

        // プログレスの表示
        showProgress();

        WebView webView  = (WebView)findViewById(R.id.receipt_scale_out_web_view);
        webView.setWebViewClient(new WebViewClient() {
            // After each page load a script rewrites the viewport meta tag to device width with
            // user scaling on, so pinch zoom works even when the page turned it off.
            @Override public void onPageFinished(WebView view, String url) {
                AppUtils.logDebug("start");

                // ProgressBar 非表示
                dismissProgress();

                //  Javascriptでviewportを書き換え、拡大縮小を可能にする
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width, user-scalable=yes');");
            }
            // On a load error the failing URL, code and description are logged, and the error page
            // is loaded into the same view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppUtils.logDebug("start");
                AppUtils.logDebug("url : " + failingUrl);
                AppUtils.logDebug("errorCode : " + errorCode);
                LogAppendUtil.appendAndLog(new StringBuilder().append("description : "), description);
                super.onReceivedError(view, errorCode, description, failingUrl);

                view.loadUrl(mErrorUrl);
            }

            /** 遷移中に実行されます */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true blocks every navigation the WebView would follow; only a URL
                // equal to the joined js_location resources for receipt-detail brightness calls
                // brightControl, and any other link does nothing.
                AppUtils.logDebug("start");

                // URLを調べる
                if (request.getUrl().toString().equals(new StringBuffer()
                        .append(getString(R.string.js_location))
                        .append(getString(R.string.js_location_view_id))
                        .append(getString(R.string.js_location_view_id_val_receipt_detail))
                        .append(getString(R.string.separator_and))
                        .append(getString(R.string.js_location_component_id))
                        .append(getString(R.string.js_location_component_id_val_bright))
                        .toString())) {

                    brightControl();
                }

                return true;
            }
        });

        // ユーザーエージェントを書き換える
        String newUA = AppUtils.buildAppUrl(webView.getSettings().getUserAgentString(), this);
        // The default user agent is replaced with the string AppUtils.buildAppUrl builds from it.
        webView.getSettings().setUserAgentString(newUA);

        // ロード
        webView.loadUrl(new StringBuffer()
                .append(receiptUrlString.toString())
                .append("?isZoomView=true")
                .toString());

        // JavaScript must be on for the viewport script in onPageFinished to run; text zoom is
        // fixed at 100 so the system font size does not change the layout.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 文字サイズを固定する
        webView.getSettings().setTextZoom(100);
    }

    /** コンポーネントの初期化
     */
    private void initComponent() {
        AppUtils.logDebug("start");

        // レシート拡大・輝度調整画面
        LinearLayout enlargeReceiptBg = (LinearLayout)findViewById(R.id.enlarge_receipt_background);
        // Tapping the background sends a close event to analytics and then finishes the activity.
        enlargeReceiptBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logDebug("start");
                sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_receipt),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_zoom_close)
                );

                finish();
            }
        });
    }

    /** ハードキー押下
     * @param keyCode KeyEvent
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppUtils.logDebug("start");
        // Back runs the shared onBackKeyDown handling, closes this screen and returns false; every
        // other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ハードウェアボタン専用
            onBackKeyDown();
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    /** Activityライフサイクル */
    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();

        // The version check runs on every resume, not only on first display.
        super.checkAppVersion();
    }
}
