/*
 * Shows the "other" menu as a web page in a WebView and decides in shouldOverrideUrlLoading where
 * each tapped link goes: to a native fragment, to a modal, to an external app, or nowhere. Every
 * time a page finishes loading, executeNativeCollaboration pushes the app version, a receipt count
 * and the payment device id into the page by calling setNativeCollaborationV2. mIsClickable guards
 * against double taps. A navigation clears it, and onResume, ModalViewClosedEvent and
 * OtherMenuCloseEvent set it again. The fragment registers on CacheHolder.cache in onResume and
 * unregisters in onPause, so its @Subscribe handlers receive events only while it is resumed.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ServiceLocator;

import app.api.ApiEndpoint;

import com.squareup.otto.Subscribe;

import event.CloseAllModalsEvent;
import event.LocalDataDeletedEvent;
import event.OtherMenuCloseEvent;

import app.db.query.Condition;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.BaseActivity.ModalType;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.fragment.CustomizedWebViewFragment.ScreenType;
import jp.co.talvito.smart_receipt.view.ActionBarView;

import app.sync.OcrReceiptSyncTask;
import app.sync.ReceiptListHandler;

import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;

import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;

import app.util.AppVersionUtil;
import app.util.CacheHolder;
import app.util.SharedPrefs;

// その他画面
public class OtherFragment extends BaseFragment {

    /**
     * Tap guard shared by every navigation branch. It is cleared when a tap starts a screen change
     * and restored by onResume, onModalViewClosed and onOtherMenuClose; the local-data reset
     * branch restores it at once.
     */
    public boolean mIsClickable;
    private WebView mWebView;
    private String mErrorUrl;
    /**
     * Upper limit for how many retry dialogs onReceivedError may show, read from resources in
     * onCreateView; mCurrentWebViewRetryCount counts errors since its last reset to 0.
     */
    private int mWebViewRetryCount;
    private int mCurrentWebViewRetryCount = 0;
    private String mCurrentWebViewUrl;
    private ReceiptListHandler mReceiptListLogic;
    private OcrReceiptSyncTask mOcrReceiptListLogic;

    /**
     * Counts the ReceiptFull rows whose trainingModeFlag is false, adds every ReceiptGroup row
     * (the condition array is empty), and passes the quoted values to the page script. Example: 5
     * non-training receipts plus 2 groups gives the argument "7" between the version and device id
     * strings.
     */
    private void executeNativeCollaboration() {
        // getContext and getString need an attached fragment, and onPageFinished can still fire
        // after the fragment is detached.
        if (!isAdded()) return;
        String appVersion = AppVersionUtil.getAppVersion(getContext());

        // レシート件数（トレーニングモードのものを除く）
        AppUtils.logDebug("start");
        Database receiptProjection = new Database();
        receiptProjection.function = "COUNT";
        receiptProjection.alias = "*";
        receiptProjection.mode = 2;
        ClassQuery receiptClassQuery = new ClassQuery<>(receiptProjection, ReceiptFull.class);
        Query receiptQuery = new Query<>(receiptClassQuery);
        Condition trainingModeCondition = new Condition("trainingModeFlag");
        trainingModeCondition.equalTo(Boolean.FALSE);
        receiptQuery.addCondition(trainingModeCondition);
        long receiptCount = receiptQuery.count();

        // OCRレシート件数を加算
        AppUtils.logDebug("start");
        // With zero conditions the second query counts the whole ReceiptGroup table.
        Condition[] noConditions = new Condition[0];
        Database ocrProjection = new Database();
        ocrProjection.function = "COUNT";
        ocrProjection.alias = "*";
        ocrProjection.mode = 2;
        receiptCount += new ClassQuery<>(ocrProjection, ReceiptGroup.class).addConditions(noConditions).count();

        String deviceId = SharedPrefs.getPaymentDeviceId(getContext());
        String param = "\"" + appVersion + "\"";
        param += ",\"" + receiptCount + "\"";
        param += ",\"" + deviceId + "\"";
        String script = "setNativeCollaborationV2(" + param + ")";
        // A javascript: URL runs the call inside the page that is currently loaded rather than
        // navigating away from it.
        mWebView.loadUrl("javascript:" + script);
    }

    /**
     * Stops bus delivery while paused, so a LocalDataDeletedEvent or modal event posted then never
     * reaches this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.cache.unregister(this);
    }

    /**
     * Returning to this screen from a pushed fragment re-enables taps that were blocked when the
     * fragment was opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsClickable = true;
        CacheHolder.cache.register(this);
    }

    private void bindListener(View view) {
    }

    /**
     * Maps a tapped own-host URL to a screen type by testing, in order, whether it starts with
     * web_address plus each menu path, so the first matching prefix wins. The tapped URL itself is
     * passed on unchanged.
     */
    private Fragment createFragmentByUrl(String url) {
        ScreenType nextScreen;
        // If one menu path were a prefix of a later one, this chain would pick the earlier branch.
        if (url.startsWith(getSrsUrl(getString(R.string.url_push_notification_setting)))) {

            // プッシュ通知設定 メニューを押した場合
            nextScreen = ScreenType.OTHER_NOTIFICATION_SETTING;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_member_info_setting)))) {

            // プロフィール更新 メニューを押した場合
            nextScreen = ScreenType.OTHER_PROFILE;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_point_card_list)))) {

            // 連携会員カード メニューを押した場合
            nextScreen = ScreenType.OTHER_CONNECT_MEMBER_CARDS;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_data_cooperation_service_list)))) {

            // データ連携サービス メニューを押した場合
            nextScreen = ScreenType.OTHER_DATA_COOPERATION_SERVICE;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_send_search)))) {

            // 予算管理データ 送信 メニューを押した場合
            nextScreen = ScreenType.OTHER_EXPORT_RECEIPT_DATA;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_send_selfmedication_search)))) {

            // セルフメディケーションデータ 送信 メニューを押した場合
            nextScreen = ScreenType.OTHER_EXPORT_SELFMEDICATION_DATA;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_shops)))) {

            // 店舗登録 メニューを押した場合
            String newUrl = getString(R.string.web_address) + getString(R.string.url_signup_near_stores);
            // The store menu ignores the tapped URL and opens the near-stores page in a different
            // fragment class.
            return CustomizedStoreWebViewFragment.newInstanceWithFullUrl(ScreenType.OTHER_MENU_STORE, newUrl);

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_guidance)))) {

            // ご利用ガイド メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_INFORMATION;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_how_to_use)))) {

            // 使い方 メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_HOW_TO_USE;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_faq)))) {

            // スマートレシートQ＆A メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_FAQ;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_about)))) {

            // スマートレシートとは メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_SMART_RECEIPT;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_model_change)))) {

            // 機種変更について メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_MODEL_CHANGE;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_terms)))) {

            // 利用規約・個人情報の取扱について メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_TERMS_OF_USE;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_signup_management_company)))) {

            // 運営会社 メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_OPERATING_COMPANY;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_settlement)))) {

            // ご利用料金のお支払について メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_SETTLEMENT;

        } else if (url.startsWith(getSrsUrl(getString(R.string.url_open_source_license)))) {

            // オープンソースライセンス メニューを押した場合
            nextScreen = ScreenType.OTHER_MENU_OPEN_SOURCE_LICENSE;

        } else {

            // それ以外の場合
            nextScreen = ScreenType.OTHER_MENU_SMART_RECEIPT;

        }

        // A URL that matches no menu prefix still opens, labelled as the OTHER_MENU_SMART_RECEIPT
        // screen.
        return CustomizedWebViewFragment.newInstanceWithFullUrl(nextScreen, url);
    }

    /**
     * Prefixes a relative path with the web_address resource so it can be compared with the
     * absolute URLs the WebView reports.
     */
    private String getSrsUrl(String url) {
        return getString(R.string.web_address) + url;
    }

    /**
     * Clears the activity's sub-fragment flag and re-sends the native values to whatever page is
     * loaded now.
     */
    private void initComponent() {
        ((BaseActivity) getLifecycleActivity()).isOpenSubFragment = false;
        executeNativeCollaboration();
    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static OtherFragment newInstance() {
        OtherFragment fragmentOther = new OtherFragment();
        Bundle bundle = new Bundle();
        fragmentOther.setArguments(bundle);
        return fragmentOther;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.ga_screen_id_setting);
    }

    /**
     * Builds the action bar and WebView, installs the client that does all link routing, and
     * starts loading web_address plus url_other.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other, container, false);
        mErrorUrl = getString(R.string.error_html);
        mReceiptListLogic = (ReceiptListHandler) ServiceLocator.getInstance().get(ApiEndpoint.RECEIPT_LIST);
        mOcrReceiptListLogic = (OcrReceiptSyncTask) ServiceLocator.getInstance().get(ApiEndpoint.OCR_RECEIPT_LIST);
        ActionBarView actionBarView = view.findViewById(R.id.action_bar);
        actionBarView.applyScreen(8);
        // The back button is hidden and its click handler does nothing.
        actionBarView.getBackBtn().setVisibility(View.INVISIBLE);
        actionBarView.getBackBtn().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        // Logout in the action bar's sub menu first sends an analytics tap event, then asks the
        // activity for the logout confirmation.
        actionBarView.setSubMenuClickListener(new ActionBarView.SubMenuClickListener() {
            @Override
            public void onSubMenuClick(ActionBarView actionBarView) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_other),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_logout));
                ((BaseActivity) getLifecycleActivity()).showLogoutConfirmDialog();
            }
        });

        bindListener(view);

        ((BaseActivity) getLifecycleActivity()).isResume = false;

        StringBuffer otherUrlSb = new StringBuffer();
        Context context = getLifecycleActivity().getApplicationContext();
        final String otherUrlStr = otherUrlSb.append(context.getString(R.string.web_address)).append(context.getString(R.string.url_other)).toString();

        // The error counter restarts at 0 each time the view is created.
        mWebViewRetryCount = getContext().getResources().getInteger(R.integer.webview_retry_count);
        mCurrentWebViewRetryCount = 0;

        mWebView = view.findViewById(R.id.other_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        AppUtils.setFixedTextZoom(mWebView);

        // The default WebView user agent is passed through AppUtils.buildAppUrl, and the result
        // replaces it for every request this WebView makes.
        String userAgent = AppUtils.buildAppUrl(mWebView.getSettings().getUserAgentString(), context);
        mWebView.getSettings().setUserAgentString(userAgent);

        // Exact-match URL; when a page with this URL starts, the activity also opens its native
        // login modal while the WebView keeps loading.
        final String login_url = context.getString(R.string.web_address) + context.getString(R.string.url_login_web_view);
        mWebView.setWebViewClient(new WebViewClient() {
            // Runs after every completed page, including the error page, so each page gets the
            // native values.
            @Override
            public void onPageFinished(WebView view, String url) {
                executeNativeCollaboration();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.logTwoParts("start", "url : ", url);
                super.onPageStarted(view, url, favicon);
                if (!url.startsWith("file:///")) {
                    mCurrentWebViewUrl = url;
                }

                if (!isAdded()) return;

                // equals, not startsWith: a login URL with a query string or fragment does not
                // open the modal.
                if (url.equals(login_url)) {
                    ((MainActivity) getLifecycleActivity()).showModalLoginView();
                }
            }

            // Shows the error page at once and counts the failure. Example with a limit of 3:
            // errors 1 to 3 each show a retry dialog, the 4th shows none and resets the count to
            // 0, and the 5th shows a dialog again.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.logTwoParts("start", "url : ", failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);

                mWebView.loadUrl(mErrorUrl);
                mCurrentWebViewRetryCount++;
                // The positive button reloads mCurrentWebViewUrl without resetting the count; the
                // negative one resets it and stays on the error page.
                if (mCurrentWebViewRetryCount <= mWebViewRetryCount) {
                    ((BaseActivity) getLifecycleActivity()).showWebViewRetryDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mWebView.loadUrl(mCurrentWebViewUrl);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCurrentWebViewRetryCount = 0;
                            mWebView.loadUrl(mErrorUrl);
                        }
                    });
                } else {
                    mCurrentWebViewRetryCount = 0;
                    mWebView.loadUrl(mErrorUrl);
                }
            }

            // Every branch returns true, so the WebView never follows a link by itself; this
            // method alone decides the destination.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppUtils.logDebug("start");

                // A detached fragment cannot reach its activity, so the tap is dropped.
                if (!isAdded()) return true;

                Uri url = request.getUrl();
                String urlStr = url.toString();

                AppUtils.logDebug("url : " + urlStr);

                // The digital passports prefix is rebuilt on every call from the web_address and
                // url_digital_passports resources.
                StringBuffer digitalPassportsUrlSb = new StringBuffer();
                digitalPassportsUrlSb.append(getContext().getString(R.string.web_address));
                digitalPassportsUrlSb.append(getContext().getString(R.string.url_digital_passports));

                // jsを判断して各画面遷移
                if (urlStr.startsWith(getContext().getString(R.string.js_location))) {
                    // Links that start with the js_location resource are commands from the page,
                    // and the component id query parameter selects one. An id not handled below
                    // falls through to the final return true and does nothing.
                    String componentId = url.getQueryParameter(getString(R.string.js_location_component_id_param));

                    // The whole command URL, not a page URL, is handed to the settlement fragment.
                    if (componentId.equals(getContext().getString(R.string.js_location_component_id_to_settlement_top))) {
                        if (!mIsClickable)
                            return true;
                        mIsClickable = false;
                        ((MainActivity) getLifecycleActivity())
                                .moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(ScreenType.OTHER_MENU_SETTLEMENT, urlStr));

                        return true;

                    } else if (componentId.equals(getContext().getString(R.string.js_location_component_id_reset_local_data))) {
                        // The flag is restored right after deleteLocalData returns. Completion is
                        // reported separately through LocalDataDeletedEvent.
                        if (mIsClickable) {
                            mIsClickable = false;
                            ((BaseActivity) getLifecycleActivity()).deleteLocalData();
                            mIsClickable = true;
                        }
                        return true;
                    } else if (componentId.equals("mystore")) {
                        // The literal "mystore" id opens the native store list instead of a web
                        // page.
                        if (!mIsClickable)
                            return true;

                        mIsClickable = false;
                        ((MainActivity) getLifecycleActivity())
                                .moveToNextFragment(MyStoreListFragment.newInstance());

                        return true;
                    }
                } else if (AppUtils.isOwnHost(getContext(), url)) {
                    // The tap guard blocks a second navigation while the first is still pending,
                    // but true is still returned so the WebView does not load the link.
                    if (mIsClickable) {
                        mIsClickable = false;
                        // Any own-host link under the passports prefix opens the modal at the bare
                        // prefix URL; the rest of the tapped path is not used.
                        if (urlStr.startsWith(digitalPassportsUrlSb.toString())) {
                            ((BaseActivity) getLifecycleActivity()).showModalViewWithURL(
                                    ModalType.DIGITAL_PASSPORTS,
                                    digitalPassportsUrlSb.toString());
                        } else {
                            Fragment nextFragment = createFragmentByUrl(urlStr);
                            ((MainActivity) getLifecycleActivity())
                                    .moveToNextFragment(nextFragment);
                        }
                    }
                    return true;
                } else {
                    // Other hosts are handed to whatever app handles ACTION_VIEW; if none exists
                    // the tap is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.logDebug("no activity for url : " + urlStr);
                    }
                    return true;
                }
                return true;
            }
        });


        AppUtils.logDebug("User-Agent :" + userAgent);
        LogAppendUtil.appendAndLog(new StringBuilder().append("url : "), otherUrlStr);
        // Starts the first page; onPageFinished then sends the native values.
        mWebView.loadUrl(otherUrlStr);

        return view;
    }

    /**
     * ローカルデータリセットが完了時に呼び出し
     * その他画面のダイアログを開く
     */
    @Subscribe
    public void onDeleteLocalDataCompleted(LocalDataDeletedEvent event) {
        // Asks the loaded page to show its completion dialog once the activity reports that the
        // local data has been deleted.
        AppUtils.logDebug("javascript : openResetLocalDataCompletedDialog()");
        mWebView.loadUrl("javascript:openResetLocalDataCompletedDialog()");
    }

    /**
     * その他画面でログイン成功時に呼び出される
     */
    @Subscribe
    public void onLoginOnOther(CloseAllModalsEvent event) {
        ((BaseActivity) getLifecycleActivity()).closeModalView(true);
        ((BaseActivity) getLifecycleActivity()).showingRegistrationFragment = false;
    }

    /**
     * Re-enables taps after a modal opened from this screen, such as the passports or login modal,
     * closes.
     */
    @Subscribe
    public void onModalViewClosed(BaseActivity.ModalViewClosedEvent event) {
        AppUtils.logDebug("start");
        mIsClickable = true;
    }

    @Subscribe
    public void onOtherMenuClose(OtherMenuCloseEvent event) {

        // Taps are always re-enabled, but initComponent runs only when
        // MainActivity.isTappedNotOtherTab is true.
        mIsClickable = true;

        // ヘッダーメニューのタブタップ後、その他画面にうつった場合、
        // その他をタップした時のみinitComponentを実行し、それ以外は
        // 戻るボタンで戻ってきた時と同じく何もしない
        if (((MainActivity) getLifecycleActivity()).isTappedNotOtherTab)
            initComponent();
    }
}
