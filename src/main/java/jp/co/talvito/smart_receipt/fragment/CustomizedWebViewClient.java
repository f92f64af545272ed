/*
 * Sits between the fragment's WebView and its navigation, deciding for each tapped link whether to
 * act natively, load it in place or hand it to another app. Control links are recognised by
 * rebuilding their expected addresses from string resources on every call and comparing them.
 * Matches are turned into calls on the hosting activity, cast to MainActivity or BaseActivity, so
 * the fragment must live in a MainActivity. It shares retry state with the fragment: onPageStarted
 * records the last remote URL, and onReceivedError counts failures against the fragment's limit.
 * It then either shows a retry dialog or loads the fragment's error page.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import app.util.CacheHolder;
import app.util.SharedPrefs;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.view.ActionBarView;

import event.HomeBarcodeEvent;

/**
 * WebView client that turns app-specific links into native actions, opens foreign links outside
 * the app and offers retries on load errors.
 */
class CustomizedWebViewClient extends WebViewClient {

    /**
     * Supplies resources, the hosting activity and the retry fields this client reads and writes.
     */
    public final CustomizedWebViewFragment fragment;

    /**
     * The fragment's own action bar. Its title and download button are changed from here.
     */
    public final ActionBarView actionBar;

    /**
     * Created in CustomizedWebViewFragment.initComponents with that fragment's action bar.
     */
    public CustomizedWebViewClient(CustomizedWebViewFragment customizedWebViewFragment, ActionBarView actionBarView) {
        this.fragment = customizedWebViewFragment;
        this.actionBar = actionBarView;
    }

    /**
     * The action bar title follows the loaded document's title.
     */
    public void onPageFinished(WebView webView, String url) {
        LogUtil.logTwoParts("start", "url :", url);
        // Runs after every finished load, including in-page back navigation, so the title tracks
        // whatever page is now shown.
        this.actionBar.setTitle(webView.getTitle());
        super.onPageFinished(webView, url);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        LogUtil.logTwoParts("start", "url :", url);
        super.onPageStarted(webView, url, favicon);
        // Local file pages such as the error page are not remembered, so a retry goes back to the
        // remote page that failed.
        if (!url.startsWith("file:///")) {
            // The login check below compares the whole URL exactly, so a query string or different
            // path does not trigger the modal.
            this.fragment.mCurrentWebViewUrl = url;
        }
        // Reaching the login page opens the native login modal over it.
        if (url.equals(this.fragment.getContext().getString(R.string.web_address) + this.fragment.getContext().getString(R.string.url_login_web_view))) {
            ((MainActivity) this.fragment.getLifecycleActivity()).showModalLoginView();
        }
    }

    /**
     * Returns true for every link handled natively or sent outside; returns false only for
     * own-host links with no special route and no openModal=true, which the WebView then loads
     * itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true below keeps the WebView from loading the link, and false lets it proceed.
        AppUtils.logDebug("start");
        Uri uri = request.getUrl();
        String urlString = uri.toString();
        AppUtils.logDebug("url : " + urlString);
        // Links with the app's own scheme carry the id of the tapped component
        String componentId = "";
        // Stays empty for other schemes, so the settlement branches below match no component.
        if (urlString.startsWith("sma://")) {
            // If the link lacks the parameter this is null. The later checks call equals on the
            // resource string, so null matches nothing.
            componentId = uri.getQueryParameter(this.fragment.getString(R.string.js_location_component_id_param));
        }
        // Each control URL is the js_location prefix plus a view id, a separator and a component
        // id; only exact matches trigger the native action.
        StringBuffer passwordResetCompletionUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_password_reset)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_completion));
        StringBuffer notificationSettingsSaveUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_notification_settings)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_save));
        StringBuffer notificationSettingsFaqUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_notification_settings)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_to_faq));
        StringBuffer settingsWithdrawalUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_withdrawal)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_withdrawal));
        StringBuffer pointCardFaqUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_pointcards)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_to_faq));
        StringBuffer resetPassMailFaqUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_registration_mail)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_to_faq));
        StringBuffer resetPassPhoneFaqUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_authentication_phone)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_to_faq));
        // Destination links are matched by prefix because the destination value follows the "=".
        StringBuffer startWithUrlDestinationControl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_destination)).append("=");
        // Matched by prefix because the component id value and extra parameters follow.
        StringBuffer startWithUrlSettlementTopUrl = new StringBuffer().append(this.fragment.getContext().getString(R.string.js_location)).append(this.fragment.getContext().getString(R.string.js_location_view_id)).append(this.fragment.getContext().getString(R.string.js_location_view_id_val_settlement_top)).append(this.fragment.getContext().getString(R.string.separator_and)).append(this.fragment.getContext().getString(R.string.js_location_component_id));
        // Matched exactly: a receipt detail link with this component triggers brightControl.
        StringBuffer receiptDetailBrightUrl = new StringBuffer().append(this.fragment.getString(R.string.js_location)).append(this.fragment.getString(R.string.js_location_view_id)).append(this.fragment.getString(R.string.js_location_view_id_val_receipt_detail)).append(this.fragment.getString(R.string.separator_and)).append(this.fragment.getString(R.string.js_location_component_id)).append(this.fragment.getString(R.string.js_location_component_id_val_bright));
        // Unlike the other checks, this prefix is compared with view.getUrl(), the page currently
        // shown, not with the tapped link.
        StringBuffer startWithUrlReceiptDetail = new StringBuffer().append(this.fragment.getContext().getString(R.string.web_address)).append(this.fragment.getContext().getString(R.string.url_return_receipts_detail));
        // Branch order matters: the exact control URLs are checked before the prefix checks, and
        // only the first match acts.
        if (urlString.equals(passwordResetCompletionUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).moveToBackFragment();
        } else if (urlString.equals(notificationSettingsSaveUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).moveToBackFragment();
        } else if (urlString.equals(settingsWithdrawalUrl.toString())) {
            ((BaseActivity) this.fragment.getLifecycleActivity()).doWithdraw();
        } else if (urlString.equals(notificationSettingsFaqUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
        } else if (urlString.equals(pointCardFaqUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
        } else if (urlString.equals(resetPassMailFaqUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
        } else if (urlString.equals(resetPassPhoneFaqUrl.toString())) {
            ((MainActivity) this.fragment.getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
        } else if (urlString.equals(receiptDetailBrightUrl.toString())) {
            ((BaseActivity) this.fragment.getLifecycleActivity()).brightControl();
        } else if (urlString.startsWith(startWithUrlDestinationControl.toString())) {
            // The destination is read from the parsed link, so any encoding in it is already
            // decoded here.
            String destinationUrl = uri.getQueryParameter(this.fragment.getString(R.string.js_location_destination));
            // A missing destination parameter yields null here and would throw.
            if (destinationUrl.equals(this.fragment.getString(R.string.js_location_destination_home_barcode))) {
                // The home barcode destination loads nothing: the event goes onto the
                // CacheHolder.cache bus for whoever handles it.
                CacheHolder.cache.post(new HomeBarcodeEvent());
            } else {
                // The destination is resolved against the web address and loaded only if it stays
                // on the app's own host.
                String destinationAddress = this.fragment.getString(R.string.web_address) + destinationUrl;
                // A destination that resolves to another host is ignored. The tap is still
                // consumed because the method ends by returning true.
                if (AppUtils.isOwnHost(this.fragment.getContext(), Uri.parse(destinationAddress))) {
                    // Loaded in this same WebView, so onPageStarted records it as the current URL
                    // for retries.
                    view.loadUrl(destinationAddress);
                }
            }
        } else if (urlString.startsWith(startWithUrlSettlementTopUrl.toString())) {
            // Only two components are acted on under the settlement top prefix. Any other
            // component id is consumed without effect.
            if (this.fragment.getContext().getString(R.string.js_location_component_id_save_payment_device_id).equals(componentId)) {
                // May be null if the page omitted the parameter.
                String settlementDeviceId = uri.getQueryParameter(this.fragment.getString(R.string.js_location_payment_device_id));
                // Stores the device id sent by the page for later settlement use, encrypted as
                // SharedPrefs.getPaymentDeviceId reads it; a missing parameter stores nothing.
                SharedPrefs.putEncryptedString(this.fragment.getContext(), "payment_device_id", settlementDeviceId);
                AppUtils.logDebug("savePaymentDeviceId");
            } else if (this.fragment.getContext().getString(R.string.js_location_component_id_input_passcode).equals(componentId)) {
                // The accept count is passed on as a string and may be null if missing.
                String acceptCount = uri.getQueryParameter(this.fragment.getString(R.string.js_location_accept_count));
                ((MainActivity) this.fragment.getLifecycleActivity()).showModalUnLockPassCodeView(2, acceptCount);
            }
        } else if (view.getUrl().startsWith(startWithUrlReceiptDetail.toString())) {
            // On a return receipt detail page, any tap not caught above shows the download button
            // instead of following the link. Example: a page at ".../return_x?id=1" gives the
            // listener ".../x".
            ImageButton downloadButton = this.actionBar.getDownloadBtn();
            downloadButton.setVisibility(View.VISIBLE);
            // The page URL must contain "?"; otherwise indexOf returns -1 and substring throws.
            downloadButton.setOnClickListener(new ReturnReceiptDownloadClickListener(this, view.getUrl().substring(0, view.getUrl().indexOf("?")).replace("return_", "")));
        } else if (AppUtils.isOwnHost(this.fragment.getContext(), uri)) {
            // From here the link is on the app's own host. Known paths open native windows, and
            // the order matters because several prefixes share web_address.
            if (urlString.startsWith(this.fragment.getContext().getString(R.string.web_address) + this.fragment.getContext().getString(R.string.url_selfmedication_purchases))) {
                ((MainActivity) this.fragment.getLifecycleActivity()).showSubModalWindow(BaseActivity.ModalType.SELF_MEDICAL, urlString);
            } else if (urlString.startsWith(this.fragment.getContext().getString(R.string.web_address) + this.fragment.getContext().getString(R.string.url_stamps_detail)) && urlString.endsWith(this.fragment.getContext().getString(R.string.url_stamps_description))) {
                ((MainActivity) this.fragment.getLifecycleActivity()).showStampDetailWindow(urlString);
            } else if (urlString.startsWith(this.fragment.getContext().getString(R.string.web_address) + this.fragment.getContext().getString(R.string.url_settlement) + this.fragment.getContext().getString(R.string.url_settlement_setting))) {
                ((MainActivity) this.fragment.getLifecycleActivity()).showModalWebView(urlString);
            } else if (urlString.startsWith(this.fragment.getContext().getString(R.string.web_address) + this.fragment.getContext().getString(R.string.url_settlement) + this.fragment.getContext().getString(R.string.url_settlement_top))) {
                // Posted instead of loaded as a plain link, so the stored payment device id is
                // sent with it.
                this.fragment.postToSettlementTop();
            } else if (!"true".equals(uri.getQueryParameter(this.fragment.getContext().getString(R.string.url_openModal)))) {
                // Own-host links without openModal=true load in place. onPageStarted then sees
                // them like any other page.
                return false;
            } else {
                // The credit card register and edit pages use a modal that does not hand off to an
                // external browser.
                if (urlString.contains(this.fragment.getContext().getString(R.string.url_settlement_creditcard_register)) || urlString.contains(this.fragment.getContext().getString(R.string.url_settlement_creditcard_edit))) {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showModalWebViewNotUseExternalBrowser(urlString);
                } else if (urlString.contains(this.fragment.getContext().getString(R.string.url_signup_faq))) {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
                } else if (urlString.contains(this.fragment.getContext().getString(R.string.url_cooperation_description))) {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.DESCRIPTION, urlString);
                } else if (urlString.contains(this.fragment.getContext().getString(R.string.url_cooperation_display_barcode))) {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.DISPLAYBARCODE, urlString);
                } else if (urlString.contains(this.fragment.getContext().getString(R.string.url_stores)) || urlString.contains(this.fragment.getContext().getString(R.string.url_signup_how_to_use))) {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showSubSubModalWindow(urlString);
                } else {
                    ((MainActivity) this.fragment.getLifecycleActivity()).showModalWebView(urlString);
                }
            }
        } else {
            // Links to other hosts go to another app; if none can handle them, the tap is silently
            // dropped but still consumed.
            try {
                // ACTION_VIEW lets the system pick an app, such as a browser, for the foreign
                // link.
                this.fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
            }
        }
        // Every branch except the plain own-host case ends here, so the WebView never loads those
        // links itself.
        return true;
    }

    /**
     * Counts failed loads and offers a retry until mWebViewRetryCount is reached; after that,
     * the count is reset and the error page is loaded, as when the user cancels.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback receives the error code and description directly from the WebView.
        AppUtils.logDebug("start");
        AppUtils.logDebug("url : " + failingUrl);
        AppUtils.logDebug("errorCode : " + errorCode);
        LogAppendUtil.appendAndLog(new StringBuilder().append("description : "), description);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The dialog needs an attached activity; with none, the failure is not counted either.
        if (this.fragment.getLifecycleActivity() != null) {
            // Each failure, including ones during a retry, raises the shared count. For example,
            // with a limit of 3, failures 1 to 3 show the dialog and the fourth loads the error
            // page.
            this.fragment.mCurrentWebViewRetryCount = this.fragment.mCurrentWebViewRetryCount + 1;
            if (this.fragment.mCurrentWebViewRetryCount <= this.fragment.mWebViewRetryCount) {
                ((BaseActivity) this.fragment.getLifecycleActivity()).showWebViewRetryDialog(new WebViewRetryClickListener(this), new WebViewRetryCancelClickListener(this));
            } else {
                // Reset before loading the error page, so a later failure starts a fresh round of
                // retry dialogs.
                this.fragment.mCurrentWebViewRetryCount = 0;
                // Loads through the fragment's WebView, the same instance that reported the error.
                this.fragment.mWebView.loadUrl(this.fragment.mErrorUrl);
            }
        }
    }
}
