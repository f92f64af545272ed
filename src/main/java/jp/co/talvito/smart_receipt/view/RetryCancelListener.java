package jp.co.talvito.smart_receipt.view;

import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * リトライダイアログでキャンセルを選んだときのリスナー.
 */
public class RetryCancelListener implements DialogInterface.OnClickListener {
    /** webView. */
    public final WebView webView;

    /** webViewClient. */
    public final PromotionWebViewClient client;

    /**
     * Instantiates a new retry cancel listener.
     *
     * @param client the client
     * @param webView the web view
     */
    public RetryCancelListener(final PromotionWebViewClient client, final WebView webView) {
        // Holds the client so its retry counter can be reset.
        this.client = client;
        this.webView = webView;
    }

    /*
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // カウンタリセット
        client.retryCount = 0;

        // 対象ページのエラーHTMLをロード
        webView.loadUrl(client.detailView.errorHtml);
    }
}
