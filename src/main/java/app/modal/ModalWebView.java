/*
 * Hosts a modal web page inside a LinearLayout whose inflated layout supplies a header (back
 * button, close button, title) and the WebView. A constructor stores the URL, the modal type and
 * either POST data or the keep-in-WebView flag. setUpWebView then configures the WebView, styles
 * the header by modal type and loads the page. The nested client intercepts navigations: URLs that
 * equal or start with text built from string resources become native actions, such as closing the
 * modal, posting events on CacheHolder.registry or opening passcode and card-reading screens;
 * other URLs load in place or go to an external app. Page callbacks track currentUrl, which the
 * retry dialog and analytics read, and after each load they inject a login script call and adjust
 * the header. The hosting Context must be a BaseActivity, and several paths cast it to
 * MainActivity.
 */
package app.modal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.SmartReceiptApplication;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;

import app.sync2.AppUtils;
import app.util.CacheHolder;
import event.CloseAllModalsEvent;
import event.HomeBarcodeEvent;
import event.LoginCompletedEvent;
import event.LoginStateEvent;
import event.ModalClosedEvent;
import event.ModalUrlEvent;
import event.PasswordReissueEvent;
import event.TermsRevisionEvent;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout inflated in setUpWebView is attached to this view, so findViewById on this view
 * reaches the WebView and header widgets. The one exception is the login close button in
 * onPageFinished, which is looked up through the Activity.
 */
public class ModalWebView extends LinearLayout {
    /**
     * Created by inflation in setUpWebView and never replaced; every navigation, script injection
     * and retry goes through this instance.
     */
    public WebView webView;

    /**
     * Read by setUpWebView to style the header. Navigation handling reads it again to pick the
     * login-state value, to decide how the FAQ page opens and as the type carried by posted
     * events. Every constructor sets it before setUpWebView runs.
     */
    public BaseActivity.ModalType modalType;
    /**
     * Non-null only through the String-taking constructor; when set, the first load is a POST of
     * these bytes instead of a GET.
     */
    public String postData;

    /**
     * The URL the modal was opened with and never changed afterwards. onPageFinished parses it for
     * the logout flag and compares it with the login URL.
     */
    public String initialUrl;
    /**
     * Last non-file URL seen in onPageStarted, and null until the first page starts. The retry
     * button reloads it, login completion syncs cookies for it, and the back and close handlers
     * test it for analytics.
     */
    public String currentUrl;
    /**
     * Loaded through loadUrl whenever a load error occurs or the user declines a retry.
     */
    public String errorPageHtml;
    /**
     * When true, load errors skip the retry dialog. Links to other hosts with http, https or file
     * schemes then load inside this WebView instead of going through the whitelist or out to
     * another app. Stays false unless the boolean constructor sets it.
     */
    public boolean keepInWebView;

    /**
     * Counts errors that showed the retry dialog. It is set to 0 only in setUpWebView, when the
     * user declines, or when the limit is passed.
     */
    public int retryCount = 0;
    /**
     * Limit read from the webview_retry_count integer resource in setUpWebView.
     */
    public int maxRetries;

    /**
     * Plain GET load that leaves keepInWebView false. Fields are assigned before setUpWebView
     * because setUpWebView reads modalType and postData.
     */
    public ModalWebView(final Context context, String url, BaseActivity.ModalType modalType) {
        super(context);
        errorPageHtml = context.getString(R.string.error_html);
        this.modalType = modalType;
        initialUrl = url;
        setUpWebView(url);
    }


    /**
     * Same as the first constructor, except postData is stored before setUpWebView, so the initial
     * request becomes a POST.
     */
    public ModalWebView(final Context context, String url, BaseActivity.ModalType modalType, String postData) {
        super(context);
        errorPageHtml = context.getString(R.string.error_html);
        this.modalType = modalType;
        initialUrl = url;
        this.postData = postData;
        setUpWebView(url);
    }

    /**
     * Stores keepInWebView. Only the client callbacks read it later; setUpWebView does not use it.
     */
    public ModalWebView(final Context context, String url, BaseActivity.ModalType modalType, boolean keepInWebView) {
        super(context);
        errorPageHtml = context.getString(R.string.error_html);
        this.modalType = modalType;
        initialUrl = url;
        this.keepInWebView = keepInWebView;
        setUpWebView(url);
    }

    /**
     * Intercepts the WebView's navigations and page events. It reads and writes the outer view's
     * fields directly and casts the Context to BaseActivity or MainActivity for native actions, so
     * it works only when the modal lives in such an Activity.
     */
    private class TPointWebViewClient extends WebViewClient {

        /**
         * Read once from the develop_mode boolean resource when the client is created.
         */
        private boolean developMode;

        public TPointWebViewClient() {
            developMode = getContext().getResources().getBoolean(R.bool.develop_mode);
        }

        /**
         * Answers HTTP authentication challenges with fixed credentials only when developMode is
         * true; otherwise the method does nothing with the handler.
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if(developMode) {
                handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
            }
        }

        /**
         * Shows the error page on a failed load and, while still within the retry limit, a retry
         * dialog.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            AppUtils.logDebug("start");
            AppUtils.logDebug("url : " + url);
            AppUtils.logDebug("errorCode : " + errorCode);
            LogAppendUtil.appendAndLog(new StringBuilder().append("description : "), description);
            super.onReceivedError(view, errorCode, description, url);
            // The error page is loaded before any dialog appears, so the failed content is
            // replaced whether or not the user retries.
            webView.loadUrl(errorPageHtml);

            // When keepInWebView is true, the increment is short-circuited and the else branch
            // resets the count. Example with maxRetries 2: the first and second errors raise
            // retryCount to 1 and 2 and show the dialog. The third raises it to 3, which exceeds
            // 2, so the count resets to 0 and only the error page shows.
            if (!keepInWebView && ++retryCount <= maxRetries) {
                ((BaseActivity) getContext()).showWebViewRetryDialog(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retries currentUrl, which onPageStarted kept at the last
                                // non-file page, rather than the error page now showing.
                                webView.loadUrl(currentUrl);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining clears the count so the next error starts a fresh
                                // series of retries.
                                retryCount = 0;
                                webView.loadUrl(errorPageHtml);
                            }
                        });
            } else {
                retryCount = 0;
                webView.loadUrl(errorPageHtml);
            }
        }

        /**
         * Decides for each navigation whether the app handles the URL natively (return true) or
         * the WebView loads it (return false). Native schemes are tested first in a fixed order,
         * then the own-host rule, then the keep-in-WebView rule, and last the whitelist. Anything
         * left over is handed to an external app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppUtils.logDebug("start");
            Uri uri = request.getUrl();
            String url = uri.toString();
            AppUtils.logDebug("url : " + url);

            // フラグ用
            boolean isClosing = false;
            boolean isOpenExternalBrowser = false;
            // getBooleanQueryParameter throws UnsupportedOperationException for opaque URIs; both
            // flags then stay false.
            try {
                isClosing = uri.getBooleanQueryParameter(getContext().getString(R.string.url_closeModal), false);
                isOpenExternalBrowser = uri.getBooleanQueryParameter(getContext().getString(R.string.url_openExternalBrowser), false);
            } catch (UnsupportedOperationException ex) {
                // NOP
            }
            StringBuffer stringBuffer;
            String componentId = "";
            String viewId = "";

            // 同意画面のview_idとcomponent_idを取得
            if(url.startsWith("sma://")) {
                if(uri.getQueryParameter(getContext().getString(R.string.js_location_component_id_param)) != null) {
                    componentId = uri.getQueryParameter(getContext().getString(R.string.js_location_component_id_param));
                }

                if(uri.getQueryParameter(getContext().getString(R.string.js_location_view_id_param)) != null) {
                    viewId = uri.getQueryParameter(getContext().getString(R.string.js_location_view_id_param));
                }
            }

            // ログインチェック用
            stringBuffer = new StringBuffer();
            // Each scheme below is assembled by StringAppender from string resources in this
            // order: location prefix, view-id key, view value, separator_and text, component-id
            // key, component value. Branches that use equals need the whole URL to match exactly,
            // so one extra query parameter makes them miss; branches that use startsWith accept
            // trailing text.
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_login, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mLoginSuccessExternalWebViewUrl = stringBuffer.append(getContext().getString(R.string.js_location_component_id_login));

            // パスワードリセット後用
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_password_reset, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mResetCompletionWebViewUrl = stringBuffer.append(getContext().getString(R.string.js_location_component_id_val_completion));

            // 会員FAQ用
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringBuffer mFaqWebViewUrl = stringBuffer.append(getContext().getString(R.string.url_signup_faq_with_modal_param));

            // 携帯電話番号登録
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringBuffer mRegistrationWithMobileNumberUrl = stringBuffer.append(getContext().getString(R.string.url_registration_with_mobile_number));

            // パスワード再発行
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringBuffer mPasswordReissueWebViewUrl = stringBuffer.append(getContext().getString(R.string.url_password_reissue));

            // 規約改定詳細
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringBuffer mTermsRevisionDetailWebViewUrl = stringBuffer.append(getContext().getString(R.string.url_approval_policy_revision_detail));

            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringBuffer mResignHoldBackUrl = stringBuffer.append(getContext().getString(R.string.url_resign_hold_back));

            // 退会用
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_withdrawal, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mWithdrawalWebViewUrl = stringBuffer.append(getContext().getString(R.string.js_location_component_id_val_withdrawal));

            // レシート明るく用
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_receipt_detail, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mBrightScheme = stringBuffer.append(getContext().getString(R.string.js_location_component_id_val_bright));

            // 決済バーコード画面用
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_settlement_barcode, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            // This prefix stops at the component-id key, so the prefix test accepts any component
            // value; the branch then checks the component through componentId.
            StringBuffer mSettlementBarcodeScheme = stringBuffer.append(getContext().getString(R.string.js_location_component_id));

            // ホームバーコード制御
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_destination, stringBuffer);
            // The prefix is location prefix, destination key and separator_equal text, so the
            // ad-id scheme built below also begins with it. The exact ad-id test therefore has to
            // stay ahead of the home-barcode prefix test.
            StringBuffer mHomeBarcodeScheme = stringBuffer.append(getContext().getString(R.string.separator_equal));

            // 決済初期パスコード入力
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_settlement_initial_passcode_entering, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id_confirm_passcode, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            // Ends with the initial-passcode key, which is the same parameter the branch later
            // reads the passcode from.
            StringBuffer mInitialPasscodeScheme = stringBuffer.append(getContext().getString(R.string.js_location_settlement_initial_passcode));

            // パスコードリセット
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_settlement_passcode_reset, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mPasscodeResetScheme = stringBuffer.append(getContext().getString(R.string.js_location_component_id_reset_completede));

            // ADID認証ダイアログ
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_destination, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_equal, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_destination_ad_id_dialog, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringBuffer mAdIdDialogScheme = stringBuffer.append(getContext().getString(R.string.js_location_ad_id_dialog));

            // マイナンバー読取
            stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.js_location, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_view_id_val_digital_passport, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.separator_and, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.js_location_component_id, stringBuffer);
            StringBuffer mMyNumberScheme = stringBuffer.append(getContext().getString(R.string.js_location_component_id_mynumber_read));

            // Login completion: cookies for the last loaded page are synced, LoginCompletedEvent
            // is posted, and the application is marked as in foreground, in that order.
            if (mLoginSuccessExternalWebViewUrl.toString().equals(url)) {
                //ログインに成功した場合、Cookieの同期を行う
                AppUtils.logDebug("start");
                AppUtils.syncCookieSession(getContext(), currentUrl);

                CacheHolder.registry.post(new LoginCompletedEvent());
                ((SmartReceiptApplication)((Activity)getContext()).getApplication()).inForeground = true;

                // Returning true keeps the WebView from trying to load the app scheme URL itself;
                // every native branch below does the same.
                return true;
            } else if (mResetCompletionWebViewUrl.toString().equals(url)) {
                // Password reset completion closes all modals through the event bus rather than
                // only this one.
                CacheHolder.registry.post(new CloseAllModalsEvent());

                return true;
            } else if (url.equals(mBrightScheme.toString())) {
                ((BaseActivity)getContext()).brightControl();

                return true;
            } else if (getContext().getString(R.string.js_location_view_id_val_cooperation).equals(viewId)) {
                if(getContext().getString(R.string.js_location_agree).equals(uri.getQueryParameter(getContext().getString(R.string.js_location_component_id_param)))) {
                    if(uri.getQueryParameter(getContext().getString(R.string.js_location_link_param)) != null) {
                        // getQueryParameter has already decoded the value once, so this is a
                        // second decoding pass.
                        String decodedUri = URLDecoder.decode(uri.getQueryParameter(getContext().getString(R.string.js_location_link_param)));

                        // 有効なUriなのでインテント発行
                        Intent cardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedUri));
                        // If no app can handle the link, the exception is ignored and the modal
                        // still closes.
                        try {
                            getContext().startActivity(cardIntent);
                        } catch (ActivityNotFoundException e) {
                            // NOP
                        }
                    }
                } else if(!getContext().getString(R.string.js_location_not_agree).equals(uri.getQueryParameter(getContext().getString(R.string.js_location_component_id_param)))) {
                    return true;
                }

                ((MainActivity) getContext()).closeModalView(false);
                return true;
            } else if (mRegistrationWithMobileNumberUrl.toString().equals(url)) {
                // Maps the modal type to a login state: 1 for both log-in types, 2 after log-out.
                // Other types post nothing, but the URL is still consumed.
                switch (modalType) {
                    case LOG_IN:
                        CacheHolder.registry.post(new LoginStateEvent(1));
                        break;
                    case LOG_IN_NOT_AUTHENTICATED:
                        CacheHolder.registry.post(new LoginStateEvent(1));
                        break;
                    case AFTER_LOG_OUT:
                        CacheHolder.registry.post(new LoginStateEvent(2));
                        break;
                    default:
                        break;
                }

                return true;
            } else if (mFaqWebViewUrl.toString().equals(url)) {
                // Receipt download modals open the FAQ in a nested modal directly; all other types
                // hand the URL and type to listeners.
                if (modalType == BaseActivity.ModalType.RECEIPT_DOWNLOAD) {
                    ((BaseActivity)ModalWebView.this.getContext()).showSubSubModalWindow(url);
                } else {
                    CacheHolder.registry.post(new ModalUrlEvent(url, modalType));
                }

                return true;
            } else if (mPasswordReissueWebViewUrl.toString().equals(url)) {
                CacheHolder.registry.post(new PasswordReissueEvent(url, modalType));

                return true;
            } else if (mTermsRevisionDetailWebViewUrl.toString().equals(url)) {
                AppUtils.logDebug("TermsRevisionDetailEvent : " + url);
                CacheHolder.registry.post(new TermsRevisionEvent(url, modalType));

                return true;
            } else if (url.equals(mWithdrawalWebViewUrl.toString())) {
                ((BaseActivity)getContext()).doWithdraw();

                return true;
            } else if (url.startsWith(getContext().getString(R.string.web_address) + getContext().getString(R.string.url_selfmedication_purchases))) {
                ((MainActivity) getContext()).showSubSubModalWindow(url);

                return true;
            } else if (isClosing) {
                ((MainActivity)ModalWebView.this.getContext()).closeModalView(false);

                return true;
            } else if (url.startsWith(mSettlementBarcodeScheme.toString())) {
                // acceptCount is passed on as is and may be null when the parameter is absent.
                // Only the input-passcode component opens the unlock view, with mode 2; other
                // components are consumed without action.
                String acceptCount = uri.getQueryParameter(getContext().getString(R.string.js_location_accept_count));
                if(getContext().getString(R.string.js_location_component_id_input_passcode).equals(componentId)) {
                    ((MainActivity)getContext()).showModalUnLockPassCodeView(2, acceptCount);
                }

                return true;
            } else if(url.equals(mAdIdDialogScheme.toString())) {
                // モーダルを閉じて、広告ID許可ダイアログを表示する
                ((BaseActivity) getContext()).closeModalView(false);
                ((BaseActivity) getContext()).showAdIdAuthorizationDialog();

                return true;
            } else if (url.startsWith(mHomeBarcodeScheme.toString())) {
                // jsからホームに戻るように目的地を指定されているかチェック
                if (uri.getQueryParameter(getContext().getString(R.string.js_location_destination)).equals(getContext().getString(R.string.js_location_destination_home_barcode))) {
                    ((BaseActivity) getContext()).closeModalView(false);
                    // Posted after the modal closes, and only for the home-barcode destination;
                    // other destinations are consumed without action.
                    CacheHolder.registry.post(new HomeBarcodeEvent());
                }

                return true;
            } else if(url.startsWith(mInitialPasscodeScheme.toString())) {
                // The passcode is read from the same key that ends the matched prefix, and the
                // view opens with mode 1.
                String passcode = uri.getQueryParameter(getContext().getString(R.string.js_location_settlement_initial_passcode));
                ((MainActivity)getContext()).showlnitialPasscodeEnterView(1, passcode);

                return true;
            } else if (url.startsWith(mPasscodeResetScheme.toString())) {

                // Compared with the literal "true", so an absent value takes the else branch. The
                // true branch closes the sub modal, closes this modal without refresh and clears
                // the views of currentModalView.
                String fromPasscodeInput = uri.getQueryParameter(getContext().getString(R.string.js_location_settlement_from_passcode_input));
                // パスコード入力画面からの場合のみこれらの処理を行う
                if("true".equals(fromPasscodeInput)) {
                    ((BaseActivity) getContext()).closeSubModalWindow();
                    ((BaseActivity) getContext()).closeModalViewWithNotRefresh(false);
                    ((MainActivity) getContext()).currentModalView.removeAllViews();
                } else {
                    ((BaseActivity) getContext()).closeModalView(false);
                    // Outside the passcode-input flow the modal closes normally and listeners are
                    // told through ModalClosedEvent.
                    CacheHolder.registry.post(new ModalClosedEvent());
                }

                return true;
            } else if (!uri.isOpaque() && "true".equals(uri.getQueryParameter(getContext().getString(R.string.url_closeUnreloadModal)))) {
                ((BaseActivity) getContext()).closeModalViewWithNotRefresh(true);

                // isOpaque is tested first because getQueryParameter throws for opaque URIs. This
                // path closes through closeModalViewWithNotRefresh with true, unlike the passcode
                // path, which passes false.
                return true;
            } else if(url.startsWith(mMyNumberScheme.toString())) {
                ((MainActivity) getContext()).startReadMyNumberDialog(uri);
                // The whole Uri is passed on rather than selected parameters.
                return true;
            }

            // 自ホストの場合はWebViewで開く（アプリのJavaScriptインターフェースは自ホストのページにだけ渡す）
            if (AppUtils.isOwnHost(getContext(), uri)) {
                // The "android" bridge is attached only for own-host navigations and removed on
                // every other path that lets the WebView load. An added interface becomes visible
                // to scripts from the next page load, so adding it here covers the page about to
                // load.
                webView.addJavascriptInterface((BaseActivity) getContext(), "android");
                // Returning false lets the WebView load the own-host page itself.
                return false;
            }

            // 外部ブラウザ指定がなく、WebView内で開く設定の場合
            if (isOpenExternalBrowser == false && keepInWebView) {

                // Reached only for non-own-host URLs without the openExternalBrowser flag while
                // keepInWebView is set. The default WebViewClient result lets the WebView load
                // them; other schemes, or a missing scheme, fall through to the whitelist.
                String scheme = uri.getScheme();

                if (!StringUtils.isEmpty(scheme)) {

                    // http、httpsもしくはfileの場合、WebViewで開く
                    if (scheme.startsWith("http") || scheme.startsWith("https") || scheme.startsWith("file")) {
                        AppUtils.logDebug(scheme);
                        webView.removeJavascriptInterface("android");
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                }
            }

            // Whitelist entries are URL prefixes rebuilt from resources on each call; the loop
            // stops at the first prefix the URL starts with.
            List<String> list = getWhiteListUrl();
            Boolean isMatch = false;
            for(String l : list) {
                if(url.startsWith(l)) {
                    isMatch = true;
                    break;
                }
            }
            if(!isMatch) {
                // Non-whitelisted URLs go to an external app. True is returned even when no app
                // can open them, so the WebView never loads them.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return true;
                }
            } else {
                final ImageView backImageView = (ImageView) findViewById(R.id.dialog_header_back_button);

                // On whitelisted pages the header back button steps back through WebView history
                // and closes the modal once there is nothing left to go back to. This listener
                // replaces any earlier one on the same button.
                backImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            ((MainActivity) getContext()).closeModalView(false);
                        }
                    }
                });

                // Whitelisted pages load inside the WebView, but without the bridge.
                webView.removeJavascriptInterface("android");
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.logTwoParts("start", "url : ", url);
            super.onPageStarted(view, url, favicon);

            // エラーページ以外の場合、現在のURLを保持する
            if (!url.startsWith("file:///")) {
                currentUrl = url;
            }

            StringBuffer stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.url_settlement, stringBuffer);
            StringBuffer cardSelectUrl = stringBuffer.append(getContext().getString(R.string.url_settlement_creditcard_select));
            // Card selection pages restore screen brightness; the match is a prefix test on web
            // address, settlement path and card-select path.
            if (url.startsWith(cardSelectUrl.toString())) {
                ((MainActivity) getContext()).resetBrightness();
            }
        }

        /**
         * After each page load, injects the login script call, then sets the header back button
         * and title from the finished URL and page title.
         */
        @Override
        public void onPageFinished(WebView view, final String url) {
            AppUtils.logDebug("start");
            AppUtils.logDebug("url : " + url);

            // 自動ログイン無効化パラメータの有無を確認
            StringBuffer bufferedString = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.url_logout_disable_auto_login_key, bufferedString);
            Uri uri = Uri.parse(initialUrl);
            boolean isLogoutWebView = false;
            try {
                // The flag is read from initialUrl, not from the page that just finished, so every
                // page in a modal opened with the logout parameter gets value 2. Opaque URIs throw
                // here and leave the flag false.
                isLogoutWebView = uri.getBooleanQueryParameter(bufferedString.toString(), false);
            } catch (UnsupportedOperationException ex) {
                // NOP
            }

            // ログイン連携処理をWebViewに設定
            String logoutParam = "1";
            if(isLogoutWebView) {
                logoutParam = "2";
            }
            // Runs for every finished page, so each new document receives the call again.
            injectLoginCollaboration(ModalWebView.this, logoutParam);

            StringBuffer resultHtml = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, resultHtml);
            StringAppender.appendString(ModalWebView.this, R.string.url_receipts_detail, resultHtml);
            // The regex needs 42 or more digits and then a slash. A segment of 42 digits followed
            // by "/" and the output path matches; one of 41 digits does not.
            resultHtml.append("[\\d]{42,}/");
            StringAppender.appendString(ModalWebView.this, R.string.url_receipts_output, resultHtml);

            StringBuffer receiptsPreviewHtml = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, receiptsPreviewHtml);
            StringAppender.appendString(ModalWebView.this, R.string.url_receipts_detail, receiptsPreviewHtml);
            receiptsPreviewHtml.append("[\\d]{42,}/");
            StringAppender.appendString(ModalWebView.this, R.string.url_receipts_preview, receiptsPreviewHtml);
            // The preview path must be followed by at least one digit.
            receiptsPreviewHtml.append("[\\d]");

            StringBuffer mailChangeHtml = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, mailChangeHtml);
            StringAppender.appendString(ModalWebView.this, R.string.url_member_change_mail_with_param, mailChangeHtml);
            mailChangeHtml.append("[\\d]{42,}");

            StringBuffer digitalPassportListHtml = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, digitalPassportListHtml);
            StringAppender.appendString(ModalWebView.this, R.string.url_digital_passports, digitalPassportListHtml);
            // "$" anchors this pattern to the end of the URL, so only the list page itself
            // matches, not a page below it or a URL with a query string.
            digitalPassportListHtml.append("$");

            StringBuffer digitalPassportDetailHtml = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, digitalPassportDetailHtml);
            StringAppender.appendString(ModalWebView.this, R.string.url_digital_passports, digitalPassportDetailHtml);
            // Requiring "/" after the passports path makes this match pages below the list, which
            // the list pattern excludes.
            digitalPassportDetailHtml.append("/");

            Pattern urlPattern = Pattern.compile(resultHtml.toString());
            // find() searches anywhere in the URL, so none of these patterns is anchored at the
            // start.
            Matcher urlMatcher = urlPattern.matcher(url);

            Pattern previewUrlPattern = Pattern.compile(receiptsPreviewHtml.toString());
            Matcher previewUrlMatcher = previewUrlPattern.matcher(url);

            Pattern mailChangeUrlPattern = Pattern.compile(mailChangeHtml.toString());
            Matcher mailChangeUrlMatcher = mailChangeUrlPattern.matcher(url);

            Pattern digitalPassportListUrlPattern = Pattern.compile(digitalPassportListHtml.toString());
            Matcher digitalPassportListUrlMatcher = digitalPassportListUrlPattern.matcher(url);

            Pattern digitalPassportDetailUrlPattern = Pattern.compile(digitalPassportDetailHtml.toString());
            Matcher digitalPassportDetailUrlMatcher = digitalPassportDetailUrlPattern.matcher(url);

            StringBuffer stringBuffer = new StringBuffer();
            StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer);
            StringAppender.appendString(ModalWebView.this, R.string.url_member_change_authentication_confirm_by_mail_address, stringBuffer);
            final StringBuffer certificationMailSendUrl = stringBuffer;

            // ヘッダーの戻るボタンの表示制御
            final ImageView backImageView = (ImageView) findViewById(R.id.dialog_header_back_button);
            // Output and list pages hide the back button. The show test runs second, so if both
            // tests match, the button ends up visible. If neither matches, visibility and listener
            // stay as they were.
            if (urlMatcher.find() || digitalPassportListUrlMatcher.find()){
                backImageView.setVisibility(GONE);
            }
            if (previewUrlMatcher.find() || mailChangeUrlMatcher.find() || url.equals(certificationMailSendUrl.toString()) || digitalPassportDetailUrlMatcher.find()) {
                backImageView.setVisibility(VISIBLE);
                // 戻るボタンの挙動を決める
                backImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pattern.toString returns the source regex, so these are recompiled
                        // copies of the patterns above.
                        Pattern previewPattern = Pattern.compile(previewUrlPattern.toString());
                        Matcher previewMatcher = previewPattern.matcher(currentUrl);
                        Pattern mailChangePattern = Pattern.compile(mailChangeUrlPattern.toString());
                        Matcher mailChangeMatcher = mailChangePattern.matcher(currentUrl);
                        //GoogleAnalyticsイベントを送信
                        AppUtils.logDebug("sendGoogleAnalyticsEvent mCurrentWebViewUrl:" + currentUrl);
                        if (previewMatcher.find()) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_receipt),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_preview_back_header)
                            );
                        } else if (mailChangeMatcher.find()) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_other),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_user_mail_setting_back_header));
                        } else if(url.equals(certificationMailSendUrl.toString())){
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_other),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_user_mail_auth_back_header));
                        }

                        AppUtils.logDebug("javascript:goPreviousPage()");
                        // Whichever analytics branch ran, every tap asks the page's goPreviousPage
                        // script to go back instead of using WebView history.
                        webView.loadUrl("javascript:goPreviousPage()");
                    }
                });
            }
            final TextView textView = (TextView) findViewById(R.id.dialog_header_title);
            String title = view.getTitle();
            // The header always shows the page title, including the error title.
            textView.setText(title);

            // For the error title the superclass callback is skipped. If the modal was also opened
            // on the login URL, the close button is shown as well, found through the Activity
            // rather than this view.
            if (getContext().getString(R.string.web_error_title).equals(title)) {
                StringBuffer stringBuffer1 = new StringBuffer();
                StringAppender.appendString(ModalWebView.this, R.string.web_address, stringBuffer1);
                StringAppender.appendString(ModalWebView.this, R.string.url_login, stringBuffer1);
                if (initialUrl.equals(stringBuffer1.toString())) {
                    // ログイン画面でエラーが発生した場合は閉じるボタンを表示
                    final ImageView closeImageView = (ImageView) ((Activity)getContext()).findViewById(R.id.dialog_header_close_button);
                    closeImageView.setVisibility(VISIBLE);
                }
            } else {
                super.onPageFinished(view, url);
            }
        }
    }

    /**
     * Static entry point that forwards to the private injector; the given text becomes the script
     * argument unquoted.
     */
    public static void injectLoginCollaboration(ModalWebView modalWebView, String isLogoutWebView) {
        modalWebView.setLoginNativeCollaboration(isLogoutWebView);
    }

    /**
     * Runs setLoginNativeCollaboration in the page. The argument is concatenated without quotes,
     * so the values 1 and 2 passed by onPageFinished arrive as JavaScript numbers.
     */
    private void setLoginNativeCollaboration(final String isLogoutWebView) {
        AppUtils.logDebug("start");
        String script = "setLoginNativeCollaboration(" + isLogoutWebView + ")";
        AppUtils.logDebug("javascript : " + script);

        this.webView.loadUrl("javascript:" + script);
    }

    /**
     * Builds the view and starts the first load; each constructor calls it once, after setting
     * modalType and postData.
     */
    public final void setUpWebView(String url) {
        AppUtils.logDebug("start");
        AppUtils.logDebug("url : " + url);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // attachToRoot is true, so the header and WebView become children of this view and the
        // findViewById calls below find them; inflation has to come first.
        inflater.inflate(R.layout.activity_view_external_web_site, this, true);

        // The retry limit is read and the count reset here, before any load can fail.
        maxRetries = getContext().getResources().getInteger(R.integer.webview_retry_count);
        retryCount = 0;

        webView = (WebView)findViewById(R.id.external_web_view);
        // The client is set before the final load call, so the first page's callbacks already
        // reach it.
        webView.setWebViewClient(new TPointWebViewClient());
        // Only forwards progress to the superclass; nothing here displays it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });

        // WebViewの設定
        WebSettings settings = webView.getSettings();

        // JavaScriptの有効化
        settings.setJavaScriptEnabled(true);

        // JavaScriptのインターフェースを作成
        webView.addJavascriptInterface((BaseActivity) getContext(), "android");

        // WebViewの設定
        // WebViewからもSMAアプリだと分かるようにUser-Agentを設定する
        String oldUserAgent = settings.getUserAgentString();

        // The user agent is replaced by whatever AppUtils.buildAppUrl returns for the old string
        // and context; both values are logged below.
        String newUserAgent = AppUtils.buildAppUrl(oldUserAgent, getContext());

        settings.setUserAgentString(newUserAgent);

        webView.requestFocus(View.FOCUS_DOWN);
        settings.setBuiltInZoomControls(false); // 拡大操作を無効
        AppUtils.setFixedTextZoom(webView);

        // キャッシュを使用しない
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        AppUtils.logDebug("url : " + url);
        AppUtils.logDebug("User-Agent :" + oldUserAgent);
        AppUtils.logDebug("Sma-Agent :" + newUserAgent);

        // ヘッダー部の背景色を変更＆閉じるボタンを追加
        switch (modalType) {
            // 決済の場合はヘッダー部の背景色を変更＆閉じるボタンを追加
            case SETTLEMENT:
                // ヘッダー部の閉じるボタンに処理を追加
                final ImageView closeImageView = (ImageView) findViewById(R.id.dialog_header_close_button);
                // headerContainer is declared in this case, but its scope is the whole switch
                // block, so later cases assign it instead of declaring it again.
                View headerContainer = findViewById(R.id.dialog_header_container);
                headerContainer.setBackgroundColor(getResources().getColor(R.color.SettlementBgColorGrey));
                // Sends at most one analytics event, chosen by the first settlement page prefix
                // that currentUrl starts with, in the order tested. The modal then closes whether
                // or not any prefix matched.
                closeImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuffer settlementTopPageHtml = new StringBuffer();
                        StringAppender.appendString(ModalWebView.this, R.string.web_address, settlementTopPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement, settlementTopPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement_display_barcode, settlementTopPageHtml);

                        StringBuffer cardSelectPageHtml = new StringBuffer();
                        StringAppender.appendString(ModalWebView.this, R.string.web_address, cardSelectPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement, cardSelectPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement_creditcard_select, cardSelectPageHtml);

                        StringBuffer cardRegisterPageHtml = new StringBuffer();
                        StringAppender.appendString(ModalWebView.this, R.string.web_address, cardRegisterPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement, cardRegisterPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement_creditcard_register, cardRegisterPageHtml);

                        StringBuffer cardEditPageHtml = new StringBuffer();
                        StringAppender.appendString(ModalWebView.this, R.string.web_address, cardEditPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement, cardEditPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement_creditcard_edit, cardEditPageHtml);

                        StringBuffer passcodeResetPageHtml = new StringBuffer();
                        StringAppender.appendString(ModalWebView.this, R.string.web_address, passcodeResetPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement, passcodeResetPageHtml);
                        StringAppender.appendString(ModalWebView.this, R.string.url_settlement_passcode_reset, passcodeResetPageHtml);

                        //閉じる
                        //GoogleAnalyticsイベントを送信
                        LogAppendUtil.appendAndLog(new StringBuilder("sendGoogleAnalyticsEvent mCurrentWebViewUrl:"), currentUrl);

                        if (currentUrl.startsWith(settlementTopPageHtml.toString())) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_settlement),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_display_barcode_close)
                            );
                        } else if (currentUrl.startsWith(cardSelectPageHtml.toString())) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_settlement),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_select_card_close)
                            );
                        } else if (currentUrl.startsWith(cardRegisterPageHtml.toString())) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_settlement),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_register_card_close)
                            );
                        } else if (currentUrl.startsWith(cardEditPageHtml.toString())) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_settlement),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_edit_card_close)
                            );
                        } else if (currentUrl.startsWith(passcodeResetPageHtml.toString())) {
                            ((BaseActivity)getContext()).sendGoogleAnalyticsEvent(
                                    getContext().getString(R.string.ga_category_settlement),
                                    getContext().getString(R.string.ga_action_tap),
                                    getContext().getString(R.string.ga_label_passcode_reset_close)
                            );
                        }

                        ((BaseActivity)getContext()).closeModalView(false);
                    }
                });
                // The settlement type is the only type that makes the close button visible here.
                closeImageView.setVisibility(VISIBLE);
                break;
            case SETTLEMENT_SETTING:
                // ヘッダー部の背景色を変更
                headerContainer = findViewById(R.id.dialog_header_container);
                headerContainer.setBackgroundColor(getResources().getColor(R.color.SettlementBgColorGrey));
                break;
            // Digital passport modals get a white header instead of grey.
            case DIGITAL_PASSPORTS:
                headerContainer = findViewById(R.id.dialog_header_container);
                headerContainer.setBackgroundColor(getResources().getColor(R.color.AppBackWhite));
                break;
            default:
                break;
        }
        // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
        if(postData != null) {
            webView.postUrl(url, postData.getBytes());
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns a fresh list of whitelisted URL prefixes read from string resources.
     * shouldOverrideUrlLoading only needs any one of them to prefix the URL, so order does not
     * change the result.
     */
    public List<String> getWhiteListUrl() {
        List<String> list = new ArrayList<>();
        ///////////// MBT /////////////
        list.add(getContext().getString(R.string.tpoint_login));                // MBTログイン
        list.add(getContext().getString(R.string.tpoint_register));             // MBT会員登録
        list.add(getContext().getString(R.string.tpoint_accounts));             // MBTログイン
        list.add(getContext().getString(R.string.tpoint_auth));                 // MBT
        list.add(getContext().getString(R.string.tpoint_alphayahoo_login));      // αYahoo認証(MBT)
        list.add(getContext().getString(R.string.tpoint_betayahoo_login));       // βYahoo認証(MBT)
        list.add(getContext().getString(R.string.tpoint_yahoo_auth));           // Yahoo認証(MBT)

        list.add(getContext().getString(R.string.tpoint_yahoo_tcard));          // Yahoo認証
        list.add(getContext().getString(R.string.tpoint_pc_rd));                // PC MBTマイホーム
        list.add(getContext().getString(R.string.tpoint_mbt));                  // MBTマイホーム
        list.add(getContext().getString(R.string.tpoint_yahoo_login));
        list.add(getContext().getString(R.string.tpoint_yahoo_account));
        list.add(getContext().getString(R.string.tpoint_yahoo_co_jp));
        list.add(getContext().getString(R.string.tpoint_yahoo_rdrs));
        list.add(getContext().getString(R.string.tpoint_pc_mbt));
        list.add(getContext().getString(R.string.tpoint_tm_mbt));

        list.add(getContext().getString(R.string.tpoint_yahoo_edit));
        list.add(getContext().getString(R.string.tpoint_yahoo_co_login));


        ////////////// PC //////////////
        list.add(getContext().getString(R.string.tpoint_auth_login));           // PC認証
        list.add(getContext().getString(R.string.tpoint_pc_login));             // PCログイン
        list.add(getContext().getString(R.string.tpoint_pc_register));          // PC会員登録
        list.add(getContext().getString(R.string.tpoint_pc_accounts));          // PCログイン
        list.add(getContext().getString(R.string.tpoint_pc_auth));              // PC
        list.add(getContext().getString(R.string.tpoint_yahoo_rdr));            // Yahoo認証(PC)
        list.add(getContext().getString(R.string.tpoint_yahoo_logins));         // Yahoo認証(PC)


        ///////// T-SITE(PC版) /////////
        list.add(getContext().getString(R.string.tpoint_tsite_mbt));            // T-SITE(MBT)
        list.add(getContext().getString(R.string.tpoint_tsite_library));        // T-SITE
        list.add(getContext().getString(R.string.tpoint_stg_kikan));
        list.add(getContext().getString(R.string.tpoint_stg_tstamp));
        list.add(getContext().getString(R.string.tpoint_stg_pc_login));
        list.add(getContext().getString(R.string.tpoint_info));
        list.add(getContext().getString(R.string.tpoint_mypage));
        list.add(getContext().getString(R.string.tpoint_coupon));
        list.add(getContext().getString(R.string.tpoint_page));
        list.add(getContext().getString(R.string.tpoint_kikan));
        list.add(getContext().getString(R.string.tpoint_tstamp));
        list.add(getContext().getString(R.string.tpoint_tm_login));
        list.add(getContext().getString(R.string.tpoint_tm_index));
        list.add(getContext().getString(R.string.tpoint_tm_info));
        list.add(getContext().getString(R.string.tpoint_tm_mypage));
        list.add(getContext().getString(R.string.tpoint_tm_coupon));
        list.add(getContext().getString(R.string.tpoint_tm_detai));

        return list;
    }

    /**
     * Accessors that expose the initial URL and the WebView to callers outside the class.
     */
    public String getmInitialWebViewUrl() {
        return initialUrl;
    }

    public WebView getmWebView() {
        return webView;
    }

    /**
     * Parses the JSON and calls setNativeCollaboration in the page with seven string arguments in
     * the fixed order sfn, ric, ked, epr, itv, hav, spm.
     */
    public void setNativeCollaboration(final String json) {
        JSONObject obj = null;
        try {
            // JSONObjectに変換する
            obj = new JSONObject(json);
            // 値はJavaScriptの文字列リテラルとしてエスケープして埋め込む
            String script = "setNativeCollaboration(" + JSONObject.quote(obj.getString("sfn")) + ", " + JSONObject.quote(obj.getString("ric")) + ", " + JSONObject.quote(obj.getString("ked")) +
                    ", " + JSONObject.quote(obj.getString("epr")) + ", " + JSONObject.quote(obj.getString("itv")) + ", " + JSONObject.quote(obj.getString("hav")) + ", " + JSONObject.quote(obj.getString("spm")) + ")";

            // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes
            // and control characters, so a value a"b becomes "a\"b" in the script. getString
            // throws JSONException when a key is missing, so invalid JSON or any missing key only
            // logs the message and injects nothing.
            AppUtils.logDebug("javascript : " + script);

            // JavaScriptの実行
            this.webView.loadUrl("javascript:" + script);
        } catch (JSONException ex) {
            // json上不正
            AppUtils.logDebug("JSONException : " + ex.getMessage());
        }
    }

}
