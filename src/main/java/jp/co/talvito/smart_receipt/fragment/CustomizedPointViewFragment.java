/*
 * Shows one point-service page in a WebView and turns taps inside it into native actions. Links on
 * the app's own host open a new instance of this fragment through PointActivity, links to other
 * hosts go to an outside app, and a share link opens the system share chooser. newInstance stores
 * the URL in the arguments, onCreateView reads it back, and initComponents sets up the WebView
 * clients, settings and action bar buttons before loading it. mIsClickable is shared by onResume
 * and the link handler: onResume sets it true and the first handled link sets it false, so only
 * one link is acted on per resume. Load failures show the error page and a retry dialog, counted
 * by mCurrentWebViewRetryCount against a limit read from resources.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.DateFormats;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.PointActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;

public class CustomizedPointViewFragment extends BaseFragment {

    /**
     * 初期表示WebViewURLキー
     */
    public static final String KEY_SCREEN_URL = "screen_url";
    /**
     * 初期表示WebViewURL種別のフルURLキー
     */
    public static final String KEY_SCREEN_URL_TYPE_FULL = "screen_url_type_full";

    /** WebView */
    private WebView mWebView;
    /** インスタンス生成時のURL */
    private String mInitUrl;
    /** 現在のURL */
    private String mCurrentWebViewUrl;
    /** エラーページURL */
    private String mErrorUrl;
    /** WebView読込リトライカウント */
    private int mCurrentWebViewRetryCount = 0;
    /** WebViewリトライ回数 */
    private int mWebViewRetryCount = 0;
    /**　連続クリック防止フラグ */
    private boolean mIsClickable;

    /**
     * onPause.
     */
    @Override
    public void onPause() {
        // Leaves the CacheHolder registry while paused, and onResume joins it again, so register
        // and unregister stay paired across each pause and resume.
        super.onPause();
        CacheHolder.registry.unregister(this);
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        CacheHolder.registry.register(this);
        // Runs before mIsClickable is set, so it still sees the old value. On the first resume the
        // field is still false (its default), and after a link tap it is also false, so in both
        // cases the script waits for onPageFinished. It runs here only on a resume with no link
        // tap since the last one, for example when returning from the background.
        executeNativeCollaboration();
        mIsClickable = true;
    }

    /**
     * Nativeとポイントサービスの連携を実施する.
     */
    private void executeNativeCollaboration() {
        // リンクタップ後は連携処理を実行しない.
        if (!mIsClickable) {
            return;
        }

        // ポイントサービスホーム画面の場合
        if (mInitUrl.contains(getContext().getString(R.string.point) + getContext().getString(R.string.point_home))) {
            final String scriptFormat = "setNativeCollaboration(\"%s\",\"%s\")";
            // Both update stamps are read as strings with an empty default. A missing pref is
            // passed as an empty argument, and the call is still made.
            final String script = String.format(scriptFormat,
                    SharedPrefs.getStringPref(getContext(), "item_purchase_updated", ""),
                    SharedPrefs.getStringPref(getContext(), "questionnaire_updated", ""));
            // A "javascript:" URL runs the script inside the current page instead of navigating
            // away from it.
            mWebView.loadUrl("javascript:" + script);
        }
    }

    /**
     * 各コンポーネントの初期設定を行う.
     * @param view 親Viewクラス
     * @param initUrl 初期表示ページURL
     */
    private void initComponents(View view, final String initUrl) {
        AppUtils.logDebug("start");
        // Final so that both the WebViewClient and the WebChromeClient below can update the title
        // from their callbacks.
        final ActionBarView actionBar = view.findViewById(R.id.action_bar);
        // WebViewリトライ回数の取得
        mWebViewRetryCount = getContext().getResources().getInteger(R.integer.webview_retry_count);

        // WebView
        mWebView = view.findViewById(R.id.customized_web_view);
        // キーイベント設定
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action is handled, so one press of back calls onClickBackButton
                // once instead of twice (down and up). Returning true consumes the key, so it is
                // not passed on.
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                    // 戻るキーは戻るボタンと同じ処理を行う
                    onClickBackButton();
                    return true;
                }
                // Every other key, and the back key's up action, keeps its default handling.
                return false;
            }
        });
        // WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.logTwoParts("start", "url :", url);
                // The title is also set from onReceivedTitle, so the bar follows whichever
                // callback comes last.
                actionBar.setTitle(view.getTitle());
                // After each finished page the collaboration script is tried again; it runs only
                // if mIsClickable is true and the initial URL is the home page.
                executeNativeCollaboration();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.logTwoParts("start", "url :", url);
                super.onPageStarted(view, url, favicon);
                // Keeping only the last non-file URL means the retry dialog reloads that remote
                // page and not a local one.
                if (!url.startsWith("file:///")) {
                    mCurrentWebViewUrl = url; // オフライン画面の場合は更新しない
                }
                // When the page reaches the login URL, the native modal login is shown on top of
                // it, as MainActivity.showModalLoginView does; the host is PointActivity.
                if (url.equals(getContext().getString(R.string.web_address) + getContext().getString(R.string.url_login_web_view))) {
                    ((BaseActivity) getLifecycleActivity()).showModalView(BaseActivity.ModalType.LOG_IN_NOT_AUTHENTICATED);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppUtils.logDebug("start");
                AppUtils.logDebug("url : " + failingUrl);
                AppUtils.logDebug("errorCode : " + errorCode);
                LogAppendUtil.appendAndLog(new StringBuilder().append("description : "), description);
                super.onReceivedError(view, errorCode, description, failingUrl);

                // An error that arrives after the fragment has left its activity shows no error
                // page and no dialog, and leaves the count unchanged.
                if (null == getLifecycleActivity()) {
                    return;
                }
                // webViewの読み込み失敗。読み込み失敗用URLを設定する
                mWebView.loadUrl(mErrorUrl);
                // WebView読み込みリトライ処理
                mCurrentWebViewRetryCount++;
                int retryLimit = mWebViewRetryCount;
                // For example, with a limit of 3, failures 1 to 3 show the retry dialog. The 4th
                // failure shows only the error page and resets the count, as the cancel choice does.
                if (mCurrentWebViewRetryCount <= retryLimit) {
                    ((BaseActivity) getLifecycleActivity()).showWebViewRetryDialog(new DialogInterface.OnClickListener() {
                        // Retry reloads the last remote URL. If it fails again, onReceivedError
                        // runs once more and the count grows by one.
                        public void onClick(DialogInterface dialog, int which) {
                            // リトライが選択された場合
                            mWebView.loadUrl(mCurrentWebViewUrl);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // リトライ回数を0に戻して読み込み失敗用URLを表示する
                            mCurrentWebViewRetryCount = 0;
                            mWebView.loadUrl(mErrorUrl);
                        }
                    }
                    );
                } else {
                    mCurrentWebViewRetryCount = 0;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppUtils.logDebug("start");
                Uri url = request.getUrl();
                String strUrl = url.toString();
                AppUtils.logDebug("url : " + strUrl);

                // メッセージ中に共有リンクが存在した場合
                StringBuffer sb = new StringBuffer(getContext().getString(R.string.js_location))
                        .append(getContext().getString(R.string.js_location_view_id))
                        .append(getContext().getString(R.string.js_location_view_id_val_point_introduction))
                        .append(getContext().getString(R.string.separator_and))
                        .append(getContext().getString(R.string.js_location_component_id))
                        .append(getContext().getString(R.string.js_location_component_id_share));
                // The prefix is built from six string resources joined in order. A URL that starts
                // with it opens the chooser with its text and mailTitle query values; a missing
                // parameter gives null, which is put into the intent as is. This branch does not
                // return, so the same URL then also goes through the mIsClickable block below.
                if (strUrl.startsWith(sb.toString())) {
                    // ShareLinkが実行された場合の処理
                    String shareText = url.getQueryParameter("text");
                    String shareTitle = url.getQueryParameter("mailTitle");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // 件名
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    // 本文
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.setType("text/plain");
                    // With a null title the chooser uses the system's default heading.
                    Intent shareIntent = Intent.createChooser(intent, null);
                    startActivity(shareIntent);
                }

                // Taps that come after the first one, until the next onResume, fall through to the
                // return below and are dropped.
                if (mIsClickable) {
                    mIsClickable = false;
                    if (AppUtils.isOwnHost(getContext(), url)) {
                        // 「アイテム購入」または「アンケート」をタップした場合、更新日時を保存する
                        if (strUrl.contains(getContext().getString(R.string.point_item_purchases))) {
                            // Stored under the same keys that executeNativeCollaboration later
                            // reads with getStringPref and passes to the page.
                            SharedPrefs.putDate(getContext(), "item_purchase_updated", DateFormats.now());
                        } else if (strUrl.contains(getContext().getString(R.string.point_questionnaires))) {
                            SharedPrefs.putDate(getContext(), "questionnaire_updated", DateFormats.now());
                        }

                        // ポイント→アンケート(モニター回答終了のThanksに紐付くリンク設定)→モニター回答のThanksに戻る動きを行う場合.
                        if (mCurrentWebViewUrl.contains(getContext().getString(R.string.monitors_register)) && strUrl.contains(getContext().getString(R.string.point_questionnaires))) {
                            // 上記条件に当てはまる際には戻る時において、アンケート・ポイント画面を抜けてモニター回答のThanks画面に推移させる.
                            ((PointActivity) getLifecycleActivity()).moveToBackFragment();
                        } else {
                            // ポイント画面間は画面推移時、戻れるように現状席URIをbackStackに保持して各サービスに合わせたViewを生成する.
                            ((PointActivity) getLifecycleActivity()).moveToNextFragment(CustomizedPointViewFragment.newInstanceWithFullUrl(strUrl));
                        }
                    } else {
                        // ACTION_VIEW hands the URL to whatever app handles it. If none exists,
                        // the exception is caught and nothing else happens; mIsClickable stays
                        // false until the next resume.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ここには基本来ないはず
                        }
                    }
                }
                // Returning true for every URL means the WebView never follows a tapped link
                // itself. All navigation goes through the branches above, and each own-host page
                // gets a fragment of its own on PointActivity's back stack.
                return true;
            }
        });

        // WebChromeClient.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //WebViewに表示されたHTMLのtitleを取得
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.logTwoParts("start", "title :", title);
                actionBar.setTitle(title);
            }
        });

        // 準備完了し、WebViewを読み込み開始させる.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        AppUtils.setFixedTextZoom(mWebView);
        // The app user agent is derived from the WebView's default one and set before the first
        // loadUrl, so even the first request carries it.
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        String userAgent = AppUtils.buildAppUrl(oldUserAgent, getContext());
        mWebView.getSettings().setUserAgentString(userAgent);

        // すべてのWebView用設定処理が完了後、WebViewを表示する.
        mWebView.setVisibility(View.VISIBLE);
        AppUtils.logDebug("url : " + initUrl);
        AppUtils.logDebug("Sma-Agent :" + userAgent);
        AppUtils.logDebug("User-Agent :" + oldUserAgent);
        // Loaded only after the clients and settings are in place, so the first page's callbacks
        // and requests already use them.
        mWebView.loadUrl(initUrl);

        // The back button shows only when PointActivity has an earlier fragment to return to.
        // INVISIBLE, not GONE, keeps its space in the bar.
        if (((PointActivity) getLifecycleActivity()).canMoveToBackFragment()) {
            actionBar.getBackBtn().setVisibility(View.VISIBLE);
            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logDebug("start");
                    CustomizedPointViewFragment.this.onClickBackButton();
                }
            });
        } else {
            actionBar.getBackBtn().setVisibility(View.INVISIBLE);
        }

        // The close button is shown on every page and ends the whole point view through
        // closePointView.
        actionBar.getCloseBtn().setVisibility(View.VISIBLE);
        actionBar.getCloseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logDebug("start");
                CustomizedPointViewFragment.this.onClickCloseButton();
            }
        });
    }

    /*
     * インスタンス生成メソッド.
     * @param url 開くWebViewのURL
     * @return CustomizedPointViewFragment
     */
    public static CustomizedPointViewFragment newInstance(final String url) {
        AppUtils.logDebug("start");
        CustomizedPointViewFragment fragment = new CustomizedPointViewFragment();

        Bundle args = new Bundle();
        // onCreateView reads the URL back from this key. Because it sits in the arguments, it
        // survives the fragment being re-created by the framework.
        args.putString(KEY_SCREEN_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * インスタンス生成メソッド.<br>
     * URLをフルURLとして扱うフラグを付与してインスタンスを生成する.<br>
     * @param url 開くWebViewのURL
     * @return CustomizedPointViewFragment
     */
    public static CustomizedPointViewFragment newInstanceWithFullUrl(final String url) {
        AppUtils.logDebug("start");
        // Builds through newInstance so that the URL key is shared, then adds the flag to the same
        // bundle that getArguments returned.
        CustomizedPointViewFragment fragment = CustomizedPointViewFragment.newInstance(url);
        Bundle args = fragment.getArguments();
        args.putBoolean(KEY_SCREEN_URL_TYPE_FULL, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 戻るボタンタップ時の処理.
     */
    private void onClickBackButton() {
        // Both the back key and the action bar back button end here. It sends an analytics event
        // first and then pops the fragment on PointActivity.
        AppUtils.logDebug(", mCurrentWebViewUrl :" + mCurrentWebViewUrl + ", mInitUrl :" + mInitUrl);
        // GAカテゴリー(ポイント)：アクション(戻るボタン押下)でイベントを送信する
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_point),
                getString(R.string.ga_action_tap), getString(R.string.ga_label_point_back));
        ((PointActivity) getLifecycleActivity()).moveToBackFragment();
    }

    /**
     * 閉じるボタンタップ時の処理.
     */
    private void onClickCloseButton() {
        // Sends the close analytics event, then lets PointActivity close the point view.
        AppUtils.logDebug(", mCurrentWebViewUrl :" + mCurrentWebViewUrl + ", mInitUrl :" + mInitUrl);
        // GAカテゴリー(ポイント)：アクション(閉じるボタン押下)でイベントを送信する
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_point), getString(R.string.ga_action_tap),
                getString(R.string.ga_label_point_close));
        ((PointActivity) getLifecycleActivity()).closePointView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied at this point.
        View view = inflater.inflate(R.layout.fragment_external_web_page, null, false);
        // Set before initComponents, so the error handler already has a page to load if the first
        // request fails.
        mErrorUrl = getString(R.string.error_html);

        // getArguments must be non-null here, so the fragment has to be built through newInstance
        // or newInstanceWithFullUrl.
        final String initUrl = getArguments().getString(KEY_SCREEN_URL);
        mInitUrl = initUrl;
        initComponents(view, initUrl);

        // 自身以外のボタンクリック無効化
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Do Nothing
            }
        });

        return view;
    }
}
