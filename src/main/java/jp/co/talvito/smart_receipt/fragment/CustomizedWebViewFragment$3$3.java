package jp.co.talvito.smart_receipt.fragment;

import android.content.DialogInterface;

/**
 * Cancel choice of the load error dialog: shows the error page and clears the retry counter.
 */
class CustomizedWebViewFragment$3$3 implements DialogInterface.OnClickListener {

    public final CustomizedWebViewFragment$3 client;

    public CustomizedWebViewFragment$3$3(CustomizedWebViewFragment$3 webViewClient) {
        this.client = webViewClient;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The counter is reset so that the next failure can offer the retry dialog again.
        this.client.fragment.mCurrentWebViewRetryCount = 0;
        this.client.fragment.mWebView.loadUrl(this.client.fragment.mErrorUrl);
    }
}
