/*
 * Runs when the load error dialog is cancelled. It reaches the fragment through the client's
 * fragment field, clears its retry count and loads the fragment's error URL into its web view.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.DialogInterface;

/**
 * Cancel choice of the load error dialog: shows the error page and clears the retry counter.
 */
class WebViewRetryCancelClickListener implements DialogInterface.OnClickListener {

    public final CustomizedWebViewClient client;

    public WebViewRetryCancelClickListener(CustomizedWebViewClient webViewClient) {
        this.client = webViewClient;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The counter is reset so that the next failure can offer the retry dialog again.
        this.client.fragment.mCurrentWebViewRetryCount = 0;
        // The error page replaces the page that failed, so the user is not left on a blank or
        // half-loaded view.
        this.client.fragment.mWebView.loadUrl(this.client.fragment.mErrorUrl);
    }
}
