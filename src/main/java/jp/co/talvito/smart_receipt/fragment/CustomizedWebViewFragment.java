/*
 * Shows one page of the app's web site for a given ScreenType and wires the WebView to the helpers
 * that drive it. newInstance stores the screen type and URL in the arguments. onCreateView
 * resolves the full URL, and initComponents sets up the WebView and starts the first load. The
 * settlement top is posted with the stored payment device id instead of being loaded by address.
 * The package-private fields hold the WebView, the last remote URL, the error page and the retry
 * counters, and CustomizedWebViewClient and the click listeners read and change them. While
 * resumed, the fragment listens on CacheHolder.cache so closed modals can refresh the page.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.Animator;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.SharedPrefs;

import com.squareup.otto.Subscribe;

import event.CampaignDetailExitEvent;
import event.OtherMenuCloseEvent;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;

/**
 * Fragment that shows one web page of the app's site per ScreenType (the Other menu pages, news
 * and stamp details, point histories, return receipts and the settlement top). Its key listener,
 * WebView client, chrome client and back button are WebViewBackKeyListener,
 * CustomizedWebViewClient, WebViewTitleChromeClient and WebViewBackClickListener.
 */
public class CustomizedWebViewFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String KEY_SCREEN_TYPE = "screen_type";
    public static final String KEY_SCREEN_URL = "screen_url";
    public static final String KEY_SCREEN_URL_TYPE_FULL = "screen_url_type_full";

    /**
     * 画面種別
     */
    public enum ScreenType {
        /**
         * onCreateAnimator matches constants by the OTHER_ name prefix, so renaming one changes
         * whether OtherMenuCloseEvent is posted.
         */
        OTHER_CONNECT_MEMBER_CARDS,
        OTHER_DATA_COOPERATION_SERVICE,
        OTHER_EXPORT_RECEIPT_DATA,
        OTHER_EXPORT_SELFMEDICATION_DATA,
        OTHER_MENU_FAQ,
        OTHER_MENU_GUIDANCE_DETAIL,
        OTHER_MENU_HOW_TO_USE,
        OTHER_MENU_INFORMATION,
        OTHER_MENU_MODEL_CHANGE,
        OTHER_MENU_OPEN_SOURCE_LICENSE,
        OTHER_MENU_OPERATING_COMPANY,
        OTHER_MENU_SETTLEMENT,
        OTHER_MENU_SMART_RECEIPT,
        OTHER_MENU_STORE,
        OTHER_MENU_TERMS_OF_USE,
        OTHER_NOTIFICATION_SETTING,
        OTHER_PROFILE,
        OTOKU_INFORMATION_DETAIL,
        OTOKU_STAMP_DETAIL,
        POINT_GRANT_HISTORIES,
        RETURN_RECEIPT_DETAIL
    }

    /**
     * Set in initComponents. The client also uses it to load the error page.
     */
    WebView mWebView;
    /** 最後に読み込みを開始したファイル以外のURL（リトライ用） */
    String mCurrentWebViewUrl;
    /**
     * Set in onCreateView before initComponents starts the first load, so it is ready for any
     * early error.
     */
    String mErrorUrl;
    /**
     * Raised by CustomizedWebViewClient on each failed load and reset to 0 only once the limit is
     * passed.
     */
    int mCurrentWebViewRetryCount = 0;
    /**
     * Retry limit read from the webview_retry_count resource in initComponents. It stays 0 until
     * then.
     */
    int mWebViewRetryCount = 0;
    /**
     * The fully resolved first URL. Here it is only written to the back-button log.
     */
    private String mInitUrl;
    private ScreenType mScreenType;

    /**
     * Closing a screen opened from the Other menu tells OtherFragment, which then accepts menu
     * taps again. Closing a notice detail tells OtokuFragment the same way as the campaign detail.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only the exit animation posts. For example, OTHER_PROFILE posts OtherMenuCloseEvent,
        // while OTOKU_STAMP_DETAIL posts nothing.
        if (!enter && mScreenType != null && mScreenType.name().startsWith("OTHER_")) {
            CacheHolder.bus.post(new OtherMenuCloseEvent());
        } else if (!enter && mScreenType == ScreenType.OTOKU_INFORMATION_DETAIL) {
            CacheHolder.bus.post(new CampaignDetailExitEvent());
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Otto delivers @Subscribe events only between register and unregister, so modal-closed
        // events are missed while paused.
        CacheHolder.cache.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.cache.unregister(this);
    }

    /**
     * A modal over this screen closed: its page is loaded again, the settlement top by posting it
     * again, unless the close asked not to refresh.
     */
    @Subscribe
    public void onModalViewClosed(BaseActivity.ModalViewClosedEvent event) {
        AppUtils.logDebug("notRefresh: " + event.notRefresh);
        // The close event itself decides whether this screen refreshes.
        if (event.notRefresh) {
            return;
        }
        if (mScreenType == ScreenType.OTHER_MENU_SETTLEMENT) {
            // A plain reload is not used here; the page is posted again so the device id is sent
            // again.
            postToSettlementTop();
        } else {
            mWebView.reload();
        }
    }

    private void initComponents(View view, String url) {
        AppUtils.logDebug("start");
        ActionBarView actionBar = view.findViewById(R.id.action_bar);

        // Read before the WebView client is attached, so the first error already sees the real
        // limit.
        mWebViewRetryCount = getContext().getResources().getInteger(R.integer.webview_retry_count);
        mWebView = view.findViewById(R.id.customized_web_view);
        mWebView.setOnKeyListener(new WebViewBackKeyListener(this));
        mWebView.setWebViewClient(new CustomizedWebViewClient(this, actionBar));
        mWebView.setWebChromeClient(new WebViewTitleChromeClient(this, actionBar));
        // The pages need JavaScript, and the client above reacts to the links they navigate to.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        AppUtils.setFixedTextZoom(mWebView);

        String defaultUserAgent = mWebView.getSettings().getUserAgentString();
        // The app's user agent is derived from the WebView's default and sent with every request
        // from this WebView.
        String appUserAgent = AppUtils.buildAppUrl(defaultUserAgent, getContext());
        mWebView.getSettings().setUserAgentString(appUserAgent);

        mWebView.setVisibility(View.VISIBLE);
        AppUtils.logDebug("url : " + url);
        AppUtils.logDebug("Sma-Agent :" + appUserAgent);
        // The settlement screen is also opened with a component id or an app-scheme link instead
        // of a page address; the top page is then built here.
        if (mScreenType == ScreenType.OTHER_MENU_SETTLEMENT && !URLUtil.isNetworkUrl(url)) {
            postToSettlementTop();
        } else {
            // Starts the first load, which runs through CustomizedWebViewClient and its retry
            // handling.
            mWebView.loadUrl(url);
        }

        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        // The back button follows the same rule as the hardware back key: page history first, then
        // close.
        actionBar.getBackBtn().setOnClickListener(new WebViewBackClickListener(this));
    }

    /**
     * 決済トップ画面を端末の決済デバイスIDを付けてPOSTで開く
     */
    void postToSettlementTop() {
        AppUtils.logDebug("start");
        // The same address that CustomizedWebViewClient matches by prefix before calling this
        // method.
        String url = getString(R.string.web_address) + getString(R.string.url_settlement) + getString(R.string.url_settlement_top);
        String paymentDeviceId = SharedPrefs.getPaymentDeviceId(getContext());
        // A missing id still sends the field with an empty value. A stored id is percent-encoded,
        // so "a b" becomes "a%20b".
        String postData = "paymentDeviceIdentifier=" + (paymentDeviceId == null ? "" : Uri.encode(paymentDeviceId));
        // After encoding the data is ASCII, so the platform default charset does not change the
        // bytes.
        mWebView.postUrl(url, postData.getBytes());
    }

    /**
     * Goes back in the page history first; on the first page it closes the screen.
     */
    void onClickBackButton() {
        LogAppendUtil.appendAndLog(new StringBuilder().append("mScreenType :").append(mScreenType)
                .append(", mCurrentWebViewUrl :").append(mCurrentWebViewUrl)
                .append(", mInitUrl :"), mInitUrl);
        // The WebView's own history decides. Only on its first page does back close the fragment.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ((MainActivity) getLifecycleActivity()).moveToBackFragment();
        }
    }

    public static CustomizedWebViewFragment newInstance(ScreenType screenType, String url) {
        AppUtils.logDebug("start");
        CustomizedWebViewFragment fragment = new CustomizedWebViewFragment();
        Bundle args = new Bundle();
        // The enum is stored as Serializable and cast back in onCreateView.
        args.putSerializable(KEY_SCREEN_TYPE, screenType);
        args.putString(KEY_SCREEN_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomizedWebViewFragment newInstanceWithFullUrl(ScreenType screenType, String url) {
        AppUtils.logDebug("start");
        CustomizedWebViewFragment fragment = newInstance(screenType, url);
        // Changes the Bundle already attached by newInstance, so the flag is seen in onCreateView.
        fragment.getArguments().putBoolean(KEY_SCREEN_URL_TYPE_FULL, true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_external_web_page, null, false);

        mErrorUrl = getString(R.string.error_html);
        // The screen type is read before initComponents, which checks it to choose between posting
        // and loading.
        mScreenType = (ScreenType) getArguments().getSerializable(KEY_SCREEN_TYPE);

        String webUrl = getArguments().getString(KEY_SCREEN_URL);
        // A relative path is prefixed with web_address; newInstanceWithFullUrl skips this.
        if (!getArguments().getBoolean(KEY_SCREEN_URL_TYPE_FULL)) {
            // For example, the path "/faq" becomes web_address + "/faq". A full URL would be
            // doubled if passed to newInstance.
            webUrl = getString(R.string.web_address) + webUrl;
        }
        // Kept only for the back-button log.
        mInitUrl = webUrl;

        initComponents(view, webUrl);

        // Consumes clicks so they do not reach the screen underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ダミーリスナ
            }
        });
        return view;
    }
}
