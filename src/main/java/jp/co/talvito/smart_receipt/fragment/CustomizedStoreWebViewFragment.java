/*
 * Shows store-search web pages in a WebView, with a two-tab bar that switches between the
 * nearby-stores page and the prefecture page. The device location is passed into the nearby page
 * by calling its setNativeCollaboration script. onCreateView builds the start URL from the
 * arguments set by newInstance, wires the WebView through initComponents, and creates
 * mLocationManager. onStart then runs locationStart, which seeds latitude and longitude from a
 * recent cached fix and listens for updates; onLocationChanged and onPageFinished push the
 * position to the page. The tab listeners and onPageFinished share mIsClickable, so tab taps are
 * ignored while a page is loading.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.CacheHolder;

import event.OtherMenuCloseEvent;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.LogUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;

import lombok.NonNull;

import androidx.core.content.ContextCompat;

import app.sync2.AppUtils;

public class CustomizedStoreWebViewFragment extends BaseFragment implements LocationListener {
    public static final String KEY_SCREEN_TYPE = "screen_type";
    public static final String KEY_SCREEN_URL = "screen_url";
    public static final String KEY_SCREEN_URL_TYPE_FULL = "screen_url_type_full";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Index of each tab button in mTabBtn; onCreateView fills the array using these two indices.
     */
    private static final int TOGGLE_BTN_SEARCH_NEARBY = 0;
    private static final int TOGGLE_BTN_SEARCH_PREFECTURES = 1;
    private String mInitUrl;
    private Button[] mTabBtn;
    private Button mSearchNearbyTabBtn, mSearchPrefecturesTabBtn;
    private CustomizedWebViewFragment.ScreenType mScreenType;
    private WebView mWebView;
    private String mCurrentWebViewUrl;
    private String mErrorUrl;
    private LocationManager mLocationManager;
    public Resources resources;
    /**
     * Starts false and becomes true after the first onPageFinished; each tab tap sets it back to
     * false until its page finishes loading.
     */
    private boolean mIsClickable;
    /**
     * Maximum age of a cached fix that locationStart accepts: 1000 * 60 * 3 = 180000 ms, which is
     * three minutes.
     */
    private final int minCacheTimeMs = 1000 * 60 * 3;
    /**
     * Latitude and longitude stay null until setLatitudeAndLongitude stores the first fix. Nothing
     * in this class clears them afterwards.
     */
    private Double latitude = null;
    private Double longitude = null;
    /**
     * The retry limit is read from an integer resource in initComponents. The current count tracks
     * consecutive load errors and is reset only when the error page is loaded.
     */
    private int mWebViewRetryCount = 0;
    private int mCurrentWebViewRetryCount = 0;

    private LinearLayout selectTabBar;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        AppUtils.logDebug("start");
        AppUtils.logDebug("[transit]" + transit + "[enter]" + enter + "[nextAnim]" + nextAnim);

        // The event is posted only on the exit animation and only for the OTHER_MENU_STORE screen
        // type; every other type just gets the default animator.
        if (!enter) {
            switch (mScreenType) {
                case OTHER_MENU_STORE:
                    CacheHolder.bus.post(new OtherMenuCloseEvent());
                    break;
            }
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    private void checkPermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // The loop stops at the first granted permission, so holding either fine or coarse
        // location is enough to skip the request.
        boolean anyGranted = false;

        // 位置情報のパーミッションがどちらも未許可の場合のみ許可を求める
        for (String p : permissions) {

            if (ContextCompat.checkSelfPermission(this.getContext(), p) == PackageManager.PERMISSION_GRANTED) {
                anyGranted = true;
                break;
            }
        }

        if (!anyGranted) {
            requestLocationPermission(REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Rounds to five decimal places. For example, 35.6812345 * 100000 = 3568123.45, which rounds
     * to 3568123 and divides back to 35.68123. The argument must be non-null because it is
     * unboxed; the only caller checks latitude and longitude first.
     */
    private String convertDoubleToFormattedString(Double d) {
        double up = 100000d;
        return String.valueOf(Math.round(d * up) / up);
    }

    private void executeNativeCollaboration() {
        // The script runs only on the nearby-stores page. It defaults to passing no coordinates,
        // which is what the page receives when either location permission is missing or both
        // providers are off.
        if (mCurrentWebViewUrl != null && mCurrentWebViewUrl.endsWith(getString(R.string.url_signup_near_stores))) {
            String javascript = "setNativeCollaboration(false, null, null)";

            // permission check
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // provider enable check
                if ((mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                        mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {

                    // Permissions are held and a provider is on, but there is no fix yet. The
                    // method returns without calling the page, so a later onLocationChanged or
                    // page load delivers the coordinates instead.
                    if (latitude != null && longitude != null) {
                        String method = "setNativeCollaboration";
                        String strLatitude = convertDoubleToFormattedString(latitude);
                        String strLongitude = convertDoubleToFormattedString(longitude);

                        String args2 = new StringBuilder()
                                .append("false")
                                .append(", ")
                                .append(strLatitude)
                                .append(", ")
                                .append(strLongitude)
                                .toString();

                        // For a fix of 35.68123 and 139.76712 this builds
                        // setNativeCollaboration(false, 35.68123, 139.76712).
                        javascript = method + "(" + args2 + ")";
                    } else {
                        return;
                    }
                }
            }

            // The javascript: prefix makes loadUrl run the script inside the current page instead
            // of navigating away.
            javascript = "javascript:" + javascript;

            // Pass the obtained latatude/longtitude information to the web page.
            mWebView.loadUrl(javascript);
        }
    }

    private void initComponents(View view, CustomizedWebViewFragment.ScreenType screenType, String url) {

        AppUtils.logDebug("start");
        final ActionBarView actionBar = (ActionBarView) view.findViewById(R.id.action_bar);

        selectTabBar = (LinearLayout) view.findViewById(R.id.component_other_store_toggle_button);

        // Number of times the retry dialog may be offered for consecutive load errors before the
        // error page is loaded instead.
        mWebViewRetryCount = getContext().getResources().getInteger(R.integer.webview_retry_count);
        mWebView = (WebView) view.findViewById(R.id.customized_web_view);
        // The back key is handled only on ACTION_DOWN, so the matching key-up does not trigger
        // onClickBackButton a second time.
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backキーを押した時の処理
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onClickBackButton();
                    return true;
                }

                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.logTwoParts("start", "url :", url);
                actionBar.setTitle(view.getTitle());
                super.onPageFinished(view, url);

                // 近くの店舗からアクセスされた場合は連携呼び出しを行う
                executeNativeCollaboration();

                // Any finished page load re-enables the tab buttons that a tab tap disabled.
                if (!mIsClickable) {
                    mIsClickable = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.logTwoParts("start", "url :", url);
                super.onPageStarted(view, url, favicon);

                // The tab bar is shown only when the URL ends with the nearby-stores path or the
                // prefecture shop path, and is hidden for every other page.
                if (url.endsWith(getString(R.string.url_signup_near_stores)) ||
                        url.endsWith(getString(R.string.url_signup_shops))) {
                    // 近くの店舗 or 都道府県から店舗を選択画面はタブ表示
                    selectTabBar.setVisibility(View.VISIBLE);
                } else {
                    selectTabBar.setVisibility(View.GONE);
                }
                if (!url.startsWith("file:///")) {
                    mCurrentWebViewUrl = url;
                }

                // Only an exact match of the base address plus the login path opens the login
                // modal; the page itself still continues to load.
                if (url.equals(getContext().getString(R.string.web_address) + getContext().getString(R.string.url_login_web_view))) {
                    // モーダルビューを表示する
                    ((MainActivity) getLifecycleActivity()).showModalLoginView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppUtils.logDebug("start");
                AppUtils.logDebug("url : " + failingUrl);
                AppUtils.logDebug("errorCode : " + errorCode);
                LogAppendUtil.appendAndLog(new StringBuilder().append("description : "), description);
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Without an attached activity there is nowhere to show the dialog, so the error
                // is only logged.
                if (getLifecycleActivity() == null) {
                    //既にActivityがnullのため、ダイアログ表示できない
                    return;
                }

                // The retry dialog is shown at most mWebViewRetryCount times. After that, the
                // count is reset and the error page is loaded, as when the user cancels.
                if (++mCurrentWebViewRetryCount <= mWebViewRetryCount) {
                    ((BaseActivity) getLifecycleActivity()).showWebViewRetryDialog(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            // Retry reloads mCurrentWebViewUrl without resetting the counter. With
                            // a limit of 2, the third consecutive error skips the dialog and loads
                            // the error page.
                            mWebView.loadUrl(mCurrentWebViewUrl);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling resets the counter, so a later error starts counting from
							// 1 again.
							mCurrentWebViewRetryCount = 0;
							mWebView.loadUrl(mErrorUrl);
						}
					});
                } else {
                    mCurrentWebViewRetryCount = 0;
                    mWebView.loadUrl(mErrorUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppUtils.logDebug("start");
                Uri uri = request.getUrl();
                String url = uri.toString();
                AppUtils.logDebug("url : " + url);

                // Prefix that marks a link as a request from the nearby-stores page, built by
                // joining string resources in this order. Any URL starting with this prefix is
                // consumed below, even when its component id does not match.
                StringBuffer jsLocation = new StringBuffer()
                        .append(getString(R.string.js_location))
                        .append(getString(R.string.js_location_view_id))
                        .append(getString(R.string.js_location_view_id_val_near_stores))
                        .append(getString(R.string.separator_and))
                        .append(getString(R.string.js_location_component_id))
                        .append(getString(R.string.js_location_component_id_setting));

                String component_id = "";
                if (url.startsWith("sma://")) {
                    component_id = uri.getQueryParameter(getString(R.string.js_location_component_id_param));
                }

                if (url.startsWith(jsLocation.toString())) {
                    if (getContext().getString(R.string.js_location_component_id_setting).equals(component_id)) {

                        // provider enable check
                        String logLabel = "";
                        // If a provider is already on, the user is sent to this app's details
                        // screen, where permissions are granted. Otherwise they are sent to the
                        // system location settings to turn location on.
                        if (mLocationManager.isProviderEnabled(mLocationManager.NETWORK_PROVIDER) ||
                                mLocationManager.isProviderEnabled(mLocationManager.GPS_PROVIDER)) {
                            String url_location_setting = new StringBuilder()
                                    .append("package:")
                                    .append(getLifecycleActivity().getPackageName())
                                    .toString();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(url_location_setting));
                            startActivity(intent);
                            logLabel = "settingAppDetail";
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            logLabel = "settingLocation";
                        }

                        AppUtils.logDebug(logLabel);
                    }
                    return true;
                }

                // For links reported as the app's own host, only those whose openModal query
                // parameter is exactly true are routed to a modal. The first matching path
                // substring, checked in this order, picks which modal opens. Returning false lets
                // the WebView load any other own-host link itself.
                if (AppUtils.isOwnHost(getContext(), uri)) {
                    if ("true".equals(uri.getQueryParameter(getContext().getString(R.string.url_openModal)))) {
                        if (url.contains(getContext().getString(R.string.url_settlement_creditcard_register)) ||
                                url.contains(getContext().getString(R.string.url_settlement_creditcard_edit))) {
                            ((MainActivity) getLifecycleActivity()).showModalWebViewNotUseExternalBrowser(url);
                        } else if (url.contains(getContext().getString(R.string.url_signup_faq))) {
                            ((MainActivity) getLifecycleActivity()).showModalView(BaseActivity.ModalType.FAQ);
                        } else if (url.contains(getContext().getString(R.string.url_cooperation_description))) {
                            ((MainActivity) getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.DESCRIPTION, url);
                        } else if (url.contains(getContext().getString(R.string.url_cooperation_display_barcode))) {
                            ((MainActivity) getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.DISPLAYBARCODE, url);
                        } else if (url.contains(getContext().getString(R.string.url_stores)) ||
                                url.contains(getContext().getString(R.string.url_signup_how_to_use))) {
                            ((MainActivity) getLifecycleActivity()).showSubSubModalWindow(url);
                        } else {
                            ((MainActivity) getLifecycleActivity()).showModalWebView(url);
                        }

                        return true;
                    } else {
                        return false;
                    }
                }

                // Every remaining link is handed to another app via ACTION_VIEW. Returning true
                // keeps the WebView from loading it, even when no app can handle it and the
                // exception is ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // 起動された時のナビゲーション用が機種にないとexceptionが発生するが、
                    // 無視する。
                }

                return true;
            }
        });
        // Sets the action bar title as soon as the page reports one; onPageFinished sets it again
        // from view.getTitle().
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.logTwoParts("start", "title :", title);
                actionBar.setTitle(title);
            }
        });
        // JavaScript must be enabled for the setNativeCollaboration call made through loadUrl to
        // run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        AppUtils.setFixedTextZoom(mWebView);

        // set up "user agent".
        final String defaultUserAgent = mWebView.getSettings().getUserAgentString();
        // The user agent is replaced by a value that AppUtils.buildAppUrl derives from the
        // WebView's default one. It must be set before the first loadUrl so that request carries
        // it.
        final String appUserAgent = AppUtils.buildAppUrl(defaultUserAgent, getContext());
        mWebView.getSettings().setUserAgentString(appUserAgent);

        mWebView.setVisibility(View.VISIBLE);
        AppUtils.logDebug("url : " + url);
        AppUtils.logDebug("Sma-Agent :" + appUserAgent);
        AppUtils.logDebug("User-Agent :" + defaultUserAgent);
        mWebView.loadUrl(url);

        // The action bar back button and the hardware back key share onClickBackButton, so both
        // follow the same navigation and analytics path.
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.logDebug("start");
                onClickBackButton();
            }
        });
    }

    /**
     * Must run before locationStart, which uses mLocationManager; onCreateView calls this, and
     * onStart comes later in the fragment lifecycle.
     */
    private void initLocationManager() {
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Even when checkPermission triggers a request, this continues. It reads cached fixes only if
     * both permissions are already held, and otherwise just calls the page with no coordinates; a
     * grant later re-enters through onRequestPermissionsResult.
     */
    private void locationStart() {
        checkPermission();

        String provider = "";
        final long minTime = 60000;
        final float minDistance = 1;

        // permission check
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // gps・network双方の位置情報を取得できた場合
            if (gpsLocation != null && networkLocation != null) {

                // Each age is now minus the fix time, and the smaller age wins. For example, a GPS
                // age of 300000 and a network age of 60000 picks the network fix, and 60000 <
                // 180000 lets it be stored. When the ages are equal, the GPS fix is picked.
                long currentTimeMillis = System.currentTimeMillis();
                long gpsTime = currentTimeMillis - gpsLocation.getTime();
                long networkTime = currentTimeMillis - networkLocation.getTime();

                // 新しい(時間が古くない)方をセットする
                Location newLocation = null;
                if (gpsTime > networkTime) {
                    newLocation = networkLocation;
                } else {
                    newLocation = gpsLocation;
                }

                long time = System.currentTimeMillis() - newLocation.getTime();


                if (time < minCacheTimeMs) {
                    AppUtils.logDebug(new StringBuilder().append("Provider:").
                            append(newLocation.getProvider()).toString());

                    setLatitudeAndLongitude(newLocation);
                }
            } else if (gpsLocation == null) {
                if (networkLocation != null) {
                    long time = System.currentTimeMillis() - networkLocation.getTime();

                    if (time < minCacheTimeMs) {
                        AppUtils.logDebug(new StringBuilder().append("Provider:").
                                append(networkLocation.getProvider()).toString());

                        setLatitudeAndLongitude(networkLocation);
                    }
                }
            } else if (networkLocation == null) {
                if (gpsLocation != null) {
                    long time = System.currentTimeMillis() - gpsLocation.getTime();

                    if (time < minCacheTimeMs) {
                        AppUtils.logDebug(new StringBuilder().append("Provider:").
                                append(gpsLocation.getProvider()).toString());

                        setLatitudeAndLongitude(gpsLocation);
                    }
                }
            }


            // Registers this fragment for updates from both GPS and network, every 60000 ms or 1
            // metre of movement. The first callback stores a fix and then removes both
            // registrations.
            provider = LocationManager.GPS_PROVIDER;
            mLocationManager.requestLocationUpdates(provider, minTime, minDistance, this);

            provider = LocationManager.NETWORK_PROVIDER;
            mLocationManager.requestLocationUpdates(provider, minTime, minDistance, this);
        }

        // ここでも一旦連携呼び出しを行う
        executeNativeCollaboration();
    }

    /**
     * Removes every update registration held by this listener; it is called from onStop and after
     * each onLocationChanged.
     */
    private void locationStop() {
        mLocationManager.removeUpdates(CustomizedStoreWebViewFragment.this);
    }

    /**
     * The screen type and URL travel in the fragment arguments so onCreateView can read them again
     * when the fragment is recreated.
     */
    public static CustomizedStoreWebViewFragment newInstance(CustomizedWebViewFragment.ScreenType screenType, String url) {
        AppUtils.logDebug("start");
        CustomizedStoreWebViewFragment fragment = new CustomizedStoreWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SCREEN_TYPE, screenType);
        args.putString(KEY_SCREEN_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a flag telling onCreateView that the URL is already complete, so the base address is
     * not prepended.
     */
    public static CustomizedStoreWebViewFragment newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType screenType, String url) {
        AppUtils.logDebug("start");
        CustomizedStoreWebViewFragment fragment = newInstance(screenType, url);

        Bundle args = fragment.getArguments();
        args.putBoolean(KEY_SCREEN_URL_TYPE_FULL, true);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On a page under the brands path, back reloads mInitUrl, the page of the tab last chosen, and
     * stays in this fragment. On every other page it leaves the fragment through
     * moveToBackFragment. Each case sends its own analytics label.
     */
    private void onClickBackButton() {
        LogAppendUtil.appendAndLog(new StringBuilder().append("mScreenType :").append(mScreenType)
                .append(", mCurrentWebViewUrl :").append(mCurrentWebViewUrl)
                .append(", mInitUrl :"), mInitUrl);

        if (mCurrentWebViewUrl.startsWith(getContext().getString(R.string.web_address) + getContext().getString(R.string.url_brands))) {
            ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                    getString(R.string.ga_category_other),
                    getString(R.string.ga_action_tap),
                    getString(R.string.ga_label_brand_detail_back_header));
            mWebView.loadUrl(mInitUrl);

        } else {
            ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                    getString(R.string.ga_category_other),
                    getString(R.string.ga_action_tap),
                    getString(R.string.ga_label_use_shops_back_header));
            ((MainActivity) getLifecycleActivity()).moveToBackFragment();
        }
    }

    /**
     * Returns if either permission is held. Otherwise both permissions are requested in one
     * dialog, and the result arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission(int requestCode) {
        // permission check
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);

    }

    /**
     * Set latitude and longtitude.
     *
     * @return returns true if Location is set. (returns false if already set.)
     */
    private boolean setLatitudeAndLongitude(Location location) {
        // The first fix wins: once both values are set, later fixes from any source are ignored
        // and false is returned. onLocationChanged relies on that result to decide whether to call
        // the page again.
        if (latitude != null && longitude != null) {
            // 既にGPS、またはNetworkから取得した位置情報が設定済みの場合は何もしない
            return false;
        }

        latitude = location.getLatitude();
        longitude = location.getLongitude();

        return true;
    }

    /**
     * Buttons are matched by identity with the given view. The match is marked selected at full
     * opacity, and every other tab is unselected at 0.3 opacity.
     */
    private void setTabSelectedMode(View view) {

        AppUtils.logDebug("start");
        for (int i = 0, b = mTabBtn.length; i < b; i++) {
            if (mTabBtn[i] == view) {
                mTabBtn[i].setSelected(true);
                mTabBtn[i].setAlpha(1f);
            } else {
                mTabBtn[i].setSelected(false);
                mTabBtn[i].setAlpha(0.3f);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        View view = inflater.inflate(R.layout.fragment_other_store, null, false);

        // Page loaded when the retry limit is exceeded or the user cancels the retry dialog.
        mErrorUrl = getString(R.string.error_html);

        mScreenType = (CustomizedWebViewFragment.ScreenType) getArguments().getSerializable(KEY_SCREEN_TYPE);

        String webUrl = getArguments().getString(KEY_SCREEN_URL);
        // Unless the full-URL flag is set, the base address from the web_address resource is
        // prepended to the path passed to newInstance.
        if (!getArguments().getBoolean(KEY_SCREEN_URL_TYPE_FULL)) {
            // Full Urlでない場合はBaseUrlを付加してセットする
            webUrl = new StringBuffer()
                    .append(getString(R.string.web_address))
                    .append(webUrl)
                    .toString();
        }
        // Kept as the target for back navigation from brand pages; each tab tap replaces it with
        // that tab's page.
        mInitUrl = webUrl;


        initComponents(view, mScreenType, webUrl);

        initLocationManager();

        // Giving the root a click listener makes it clickable, so touches on empty areas are
        // consumed here instead of reaching views behind the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ダミーリスナ
            }
        });

        // 近くから店舗を探す/都道府県から店舗を探すタブ切り替え
        mSearchNearbyTabBtn = view.findViewById(R.id.other_store_toggle_btn_search_nearby);
        mSearchPrefecturesTabBtn = view.findViewById(R.id.other_store_toggle_btn_search_prefectures);

        resources = getResources();

        // タブインスタンス設定(切り替え用)
        mTabBtn = new Button[2];
        mTabBtn[TOGGLE_BTN_SEARCH_NEARBY] = mSearchNearbyTabBtn;
        mTabBtn[TOGGLE_BTN_SEARCH_PREFECTURES] = mSearchPrefecturesTabBtn;

        // 近くから店舗を探す押下
        mSearchNearbyTabBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 選択中タブ押下
                if (mTabBtn[TOGGLE_BTN_SEARCH_NEARBY].isSelected()) {
                    return;
                }

                // ローディング中などのクリックは無視
                if (!mIsClickable) {
                    return;
                }

                // 選択中タブ切り替え
                setTabSelectedMode(mSearchNearbyTabBtn);

                String webUrl = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_signup_near_stores))
                        .toString();

                // Loads this tab's page and blocks further tab taps until onPageFinished sets
                // mIsClickable again.
                mInitUrl = webUrl;
                mWebView.loadUrl(webUrl);
                mIsClickable = false;

                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_other),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_select_search_near_stores_button));
            }
        });

        // 都道府県から店舗を探す押下
        mSearchPrefecturesTabBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 選択中タブ押下
                if (mTabBtn[TOGGLE_BTN_SEARCH_PREFECTURES].isSelected()) {
                    return;
                }

                // ローディング中などのクリックは無視
                if (!mIsClickable) {
                    return;
                }

                // 選択中タブ切り替え
                setTabSelectedMode(mSearchPrefecturesTabBtn);

                String webUrl = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_signup_shops))
                        .toString();

                mInitUrl = webUrl;
                mWebView.loadUrl(webUrl);
                mIsClickable = false;

                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_other),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_select_search_shops_button));
            }
        });

        // 初期選択状態は「近くから店舗を探す」
        setTabSelectedMode(mSearchNearbyTabBtn);

        return view;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first stored fix pushes coordinates to the page. Updates are removed after any
        // callback, so this session receives at most one location update.
        if (setLatitudeAndLongitude(location)) {
            AppUtils.logDebug(new StringBuilder().
                    append("Provider:").append(location.getProvider()).toString());

            executeNativeCollaboration();
        }

        locationStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Location starts again only when the first result, which is for fine location, is
        // granted; a denial leaves the page without coordinates.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationStart();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Location updates are registered in onStart and removed in onStop, so no updates arrive
        // while the fragment is not visible.
        locationStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        locationStop();
    }

    @Override
    public void onStatusChanged(String provider, int state, Bundle arg2) {
        String strStatus = "";
        // The provider status is only logged; it does not change the stored position or the
        // registrations.
        switch (state) {
            case LocationProvider.AVAILABLE:
                strStatus = "LocationProviderStatus:AVAILABLE";
                break;
            case LocationProvider.OUT_OF_SERVICE:
                strStatus = "LocationProviderStatus:OUT_OF_SERVICE";
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                strStatus = "LocationProviderStatus:TEMPORARILY_UNAVAILABLE";
                break;
            default:
                strStatus = "LocationProviderStatus:DEFAULT";
                break;
        }

        AppUtils.logDebug(strStatus);
    }

    /**
     * Changes to a provider's state have no effect here; executeNativeCollaboration checks the
     * providers each time it runs.
     */
    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }
}
