/*
 * Runs when the user picks retry in the load error dialog. It reloads the fragment's last recorded
 * URL through the client's fragment reference.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.DialogInterface;

/**
 * Retry choice of the load error dialog: reloads the last non-file page the view started.
 */
class WebViewRetryClickListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the fragment's web view and its current URL through client.fragment.
     */
    public final CustomizedWebViewClient client;

    public WebViewRetryClickListener(CustomizedWebViewClient webViewClient) {
        this.client = webViewClient;
    }

    /**
     * mCurrentWebViewUrl is set only for non-file URLs, so a retry never reloads a local error
     * page.
     */
    public void onClick(DialogInterface dialog, int which) {
        // The retry count is not touched here, unlike the cancel choice, so it keeps whatever
        // value the client has set.
        this.client.fragment.mWebView.loadUrl(this.client.fragment.mCurrentWebViewUrl);
    }
}
