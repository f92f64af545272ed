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

public class ReceiptWebViewClient extends WebViewClient {

    public final Context context;
    /**
     * This is the URL the retry button reloads, not the URL that failed.
     */
    public final String url;
    /**
     * Supplies the context for intents and dialogs, and errorHtml, the page loaded on failure.
     */
    public final CouponDetailView owner;

    /**
     * Counts failures since the last reset; cancelling the dialog or passing the limit sets it
     * back to 0.
     */
    public int retryCount = 0;
    public int maxRetries = 99;

    public ReceiptWebViewClient(CouponDetailView $owner, Context $context, String $url) {
        this.owner = $owner;
        this.context = $context;
        this.url = $url;
    }

    /**
     * Returning true keeps the WebView from loading the URL; returning false lets it load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppUtils.logDebug("start");
        Uri uri = request.getUrl();
        String url = uri.toString();

        AppUtils.logDebug("url : " + url);
        if (url.startsWith("sma://")) {
            return true;
        }

        // Links to the app's own host stay inside this WebView.
        if (AppUtils.isOwnHost(owner.getContext(), uri)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Other URLs go to the system; a URI that no app on the device can open is ignored.
        try {
            owner.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.logDebug("no activity for url : " + url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        LogUtil.logTwoParts("start", "url : ", url);
        super.onPageStarted(webview, url, favicon);

        // Exact string match against web_address plus url_login_web_view; a URL with extra query
        // text does not match.
        if (url.equals(context.getString(R.string.web_address) + context.getString(R.string.url_login_web_view))) {
            ((MainActivity)context).showModalLoginView();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error page is loaded at once so the failed page is not left on screen during the
        // dialog.
        view.loadUrl(owner.errorHtml);

        retryCount++;
        // Up to maxRetries failures each show the dialog; the next failure resets the count and
        // shows the error page without asking.
        if (retryCount <= maxRetries) {
            ((BaseActivity) owner.getContext()).showWebViewRetryDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Inside the listener, url refers to the field set at construction, so a retry
                    // always reloads the starting page.
                    view.loadUrl(url);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling resets the count, so the next failure offers the dialog again.
                    retryCount = 0;
                    view.loadUrl(owner.errorHtml);
                }
            });
        } else {
            //リトライ上限
            retryCount = 0;
            // Once the limit is passed, the count resets and the error page loads without a
            // dialog.
            view.loadUrl(owner.errorHtml);
        }
    }
}
