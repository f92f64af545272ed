package jp.co.talvito.smart_receipt.view;

import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * リトライダイアログで再読み込みを選んだときのリスナー.
 */
public class RetryReloadListener implements DialogInterface.OnClickListener {
    /** webView. */
    public final WebView webView;

    /** webViewClient. */
    public final PromotionWebViewClient client;

    /**
     * Instantiates a new retry reload listener.
     *
     * @param client the client
     * @param webView the web view
     */
    public RetryReloadListener(final PromotionWebViewClient client, final WebView webView) {
        // Holds the client to read its stored URL when the user chooses to retry.
        this.client = client;
        this.webView = webView;
    }

    /*
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // リロード行う
        webView.loadUrl(client.url);
    }
}
