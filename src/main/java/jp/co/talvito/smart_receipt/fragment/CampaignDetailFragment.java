/*
 * Shows one campaign's web page in a WebView, using the campaign id passed through the newInstance
 * arguments. The page client remembers the last non-file URL so that error retries can reload it.
 * It opens the login modal when the login page is reached, keeps own-host links inside the view
 * and sends other links to external apps. Errors load an error page and offer a retry dialog up to
 * a configured number of times. Leaving the screen posts an exit event on the shared event bus.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.Animator;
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
import android.widget.FrameLayout;

import app.util.CacheHolder;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.view.ActionBarView;

import app.sync2.AppUtils;

import event.CampaignDetailExitEvent;

public class CampaignDetailFragment extends BaseFragment {
    private static final String KEY_CAMPAIGN_ID = "key_campaign_id";

    /**
     * mainViewにもどる処理をキャッチするイベント
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only this fragment's exit animation posts the event, for open and close transitions
        // alike, so listeners learn that the detail screen is going away.
        if (!enter) {
            // 戻る処理時は、メインへ戻る処理を行う
            CacheHolder.cache.post(new CampaignDetailExitEvent());
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /*
            各Modal制御系
     */
    // 各モーダル
    public FrameLayout currentModalView;

    /**
     * Use this factory rather than the constructor: onCreateView reads the campaign id from the
     * arguments bundle.
     */
    public static CampaignDetailFragment newInstance(String campaignId) {
        CampaignDetailFragment fragment = new CampaignDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CAMPAIGN_ID, campaignId);
        fragment.setArguments(args);
        return fragment;
    }

    private WebView mWebView;
    private String mCurrentWebViewUrl;
    private String mErrorUrl;
    /**
     * Maximum number of retries, read from resources; mCurrentWebViewRetryCount counts errors
     * since the last reset.
     */
    private int mWebViewRetryCount;
    private int mCurrentWebViewRetryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        mErrorUrl = getString(R.string.error_html);

        View view = inflater.inflate(R.layout.fragment_campaign_detail, container, false);

        // ヘッダー初期化
        final ActionBarView actionBar = (ActionBarView) view.findViewById(R.id.action_bar);
        actionBar.applyScreen(6);
        // 戻る
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_campaign),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_campaign_detail_back_header));
                ((MainActivity) getLifecycleActivity()).moveToBackFragment();
            }
        });
        // クリックアクションを禁止
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        String campaignId = getArguments().getString(KEY_CAMPAIGN_ID);

        StringBuffer sb = new StringBuffer();
        Context context = getLifecycleActivity().getApplicationContext();
        // The URL is the base address, then the campaign detail path, then the id and a trailing
        // slash, so id 42 ends the URL with 42/.
        sb.append(context.getString(R.string.web_address))
                .append(context.getString(R.string.url_campaign_detail))
                .append(campaignId)
                .append("/");
        String url = sb.toString();

        mWebViewRetryCount = getContext().getResources().getInteger(R.integer.webview_retry_count);

        // Reset here so that a recreated view starts with a full set of retries.
        mCurrentWebViewRetryCount = 0;

        mWebView = (WebView) view.findViewById(R.id.campaign_detail_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // User-Agentを設定
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The default user agent is rewritten and set before the first loadUrl, so the first
        // request already carries it.
        userAgent = AppUtils.buildAppUrl(userAgent, context);
        mWebView.getSettings().setUserAgentString(userAgent);

        final String login_url;
        login_url = context.getString(R.string.web_address) + context.getString(R.string.url_login_web_view);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.logTwoParts("start", "url : ", url);
                super.onPageStarted(view, url, favicon);
                // リロード用のURLにはfile:///のURLを保持しない
                if(!url.startsWith("file:///")) {
                    mCurrentWebViewUrl = url;
                }
                // Reaching the login page in the WebView also opens the app's own login modal; the
                // page load itself is not stopped.
                if (url.equals(login_url)) {
                    // ログイン画面を表示
                    ((MainActivity)getLifecycleActivity()).showModalLoginView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.logTwoParts("start", "url : ", failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is shown first, while mCurrentWebViewUrl still holds the failed
                // page, so Retry reloads that page.
                mWebView.loadUrl(mErrorUrl);
                mCurrentWebViewRetryCount+=1;
                // With a limit of 3, errors 1 to 3 show the retry dialog. The fourth resets the
                // count to 0 and only shows the error page, so the next failure offers retries
                // again.
                if(mCurrentWebViewRetryCount <= mWebViewRetryCount) {
                    ((BaseActivity) getLifecycleActivity()).showWebViewRetryDialog(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mWebView.loadUrl(mCurrentWebViewUrl);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling resets the count, so a later error starts a fresh
                                    // series of retries.
                                    mCurrentWebViewRetryCount = 0;
                                    mWebView.loadUrl(mErrorUrl);
                                }
                            }
                    );
                } else {
                    mCurrentWebViewRetryCount = 0;
                    mWebView.loadUrl(mErrorUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                AppUtils.logDebug("start");

                Uri uri = req.getUrl();
                String tail = uri.toString();

                AppUtils.logDebug("url : " + tail);

                if (tail.startsWith("sma://")) {
                    return true;
                } else if (AppUtils.isOwnHost(getContext(), uri)) {
                    mWebView.loadUrl(tail);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.logDebug("no activity for url : " + tail);
                    }
                }
                return true;
            }
        });
        AppUtils.logDebug("User-Agent :" + userAgent);
        LogAppendUtil.appendAndLog(new StringBuilder().append("url : "), url);
        // Initial load; onPageStarted records this URL as the retry target.
        mWebView.loadUrl(url);

        return view;
    }
}
