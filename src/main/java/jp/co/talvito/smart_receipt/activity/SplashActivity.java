/*
 * Splash screen that runs the startup chain and then hands off to the next screen. onCreate logs
 * device details in develop mode and starts the base-class app version check. Its completion
 * callback clears the stored FCM ID when the registered app version differs. Then, if no update is
 * pending, it either registers FCM or goes straight to the contents request. The contents response
 * is turned into separator-joined URL strings in shared preferences, and only after that does
 * checkMemberStatus pick the tutorial or main screen, carrying the push code, deeplink and
 * update-not-now flag. Volley results also arrive as bus events that drive the error dialogs.
 */
package jp.co.talvito.smart_receipt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.lifecycle.ServiceLocator;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.model.ContentsVo;
import app.sync.ContentsSync;
import app.sync2.AppUtils;
import app.util.AppVersionUtil;
import app.util.SharedPrefs;

import com.android.volley.RequestQueue;

import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleyEvent;
import jp.co.talvito.smart_receipt.api.listener.ContentsListener;
import jp.co.talvito.smart_receipt.api.request.ContentsRequest;
import jp.co.talvito.smart_receipt.gcm.GcmRegister;

import com.squareup.otto.Subscribe;

/**
 * 起動時のSplash画像を表示するアクティビティ
 */
public class SplashActivity extends BaseActivity{

    /**
     * Push destination code from the launching intent; null or empty means no push launch, which
     * decides between tutorial and main for users without a saved ID.
     */
    private String mPushCode;
    /**
     * Deeplink destination from the launching intent; it is forwarded to the main screen only in
     * the branch for a saved member ID.
     */
    private String deeplinkData;

    //アップデートを行わずに閉じるボタンで閉じるフラグ
    private boolean mIsDoUpdateNotNow = false;

    /**
     * 会員登録の有無をチェック
     */
    private void checkMemberStatus(){
        AppUtils.logDebug("start");

        // 以前のIDが保存されていなければ未登録と判断
        if(TextUtils.isEmpty(SharedPrefs.getEncryptedString(getApplicationContext(), "before_smarece_id"))) {
            //会員登録されていない時の遷移
            if(TextUtils.isEmpty(mPushCode)) {
                //チュートリアル画面に遷移
                Intent tutorialIntent = new Intent(getApplicationContext(), TutorialActivity.class);

                // CLEAR_TOP plus finish keeps the splash out of the back stack; all three branches
                // of this method end this way.
                tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(tutorialIntent);
                finish();
            }else{
                //push通知から起動した場合はメイン画面に遷移
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                // Launched from a push without a saved ID: the code goes to the main screen, but
                // the deeplink is not passed in this branch.
                mainIntent.putExtra("destination_code", mPushCode);
                mainIntent.putExtra("key_do_update_not_now", mIsDoUpdateNotNow);

                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            }
        } else { //会員登録時の遷移
            // トップ画面に遷移
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Extras are added only when non-empty, so the main screen gets no key at all rather
            // than an empty string.
            if (!TextUtils.isEmpty(mPushCode)) {
                mainIntent.putExtra("destination_code", mPushCode);
            }
            if (!TextUtils.isEmpty(deeplinkData)) {
                mainIntent.putExtra("destination", deeplinkData);
            }
            mainIntent.putExtra("key_do_update_not_now", mIsDoUpdateNotNow);

            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * コンテンツデータ取得
     */
    private void getContentsData() {
        AppUtils.logDebug("start");

        // The listener is assigned on the shared sync object before the request is queued, so it
        // is in place when the response is handled.
        ContentsSync sync = (ContentsSync) ServiceLocator.getInstance().getLogic(ApiEndpoint.CONTENTS);

        sync.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int positiveOrException, Object result) {
                // 異常終了時
                if(positiveOrException != 0) {
                    // Processing continues after this, so a failed fetch still reaches
                    // checkMemberStatus; a null result skips only the preference updates.
                    cancelErrorDialog();
                }

                // Unchecked cast of the result to a ContentsVo list; null leaves all three stored
                // URL preferences as they were.
                List<ContentsVo> contentsVoList = (List<ContentsVo>)result;

                // コンテンツデータ取得後の処理
                String separator = getString(R.string.separator_comma);
                StringBuilder tutorialContentsUrls = new StringBuilder();
                StringBuilder homeContentsUrls = new StringBuilder();
                String homeMessageContentsUrl = "";

                if(contentsVoList != null) {
                    // 各種コンテンツのURLを１つにする
                    for(ContentsVo contentsVo : contentsVoList) {
                        if(getString(R.string.api_contents_type_tutorial).equals(contentsVo.contentType)) {
                            // チュートリアル画像
                            for(String url : contentsVo.contentsUrls) {
                                // The separator is inserted only between URLs, so tutorial entries
                                // [a, b] and [c] accumulate to a, b and c joined by the separator
                                // resource, with none leading or trailing.
                                if(tutorialContentsUrls.length() > 0) {
                                    tutorialContentsUrls.append(separator);
                                }
                                tutorialContentsUrls.append(url);
                            }
                        } else if(getString(R.string.api_contents_type_home).equals(contentsVo.contentType)) {
                            // ホーム画面の画像
                            for(String url : contentsVo.contentsUrls) {
                                if(homeContentsUrls.length() > 0) {
                                    homeContentsUrls.append(separator);
                                }
                                homeContentsUrls.append(url);
                            }
                        } else if(getString(R.string.api_contents_type_home_message).equals(contentsVo.contentType)) {
                            // ホーム画面のメッセージ画像
                            homeMessageContentsUrl = contentsVo.contentsUrls.isEmpty() ? "" : contentsVo.contentsUrls.get(0);
                        }
                    }

                    // チュートリアル画像
                    if(TextUtils.isEmpty(tutorialContentsUrls.toString())) {
                        // Both branches overwrite the key, so a response without tutorial entries
                        // clears URLs saved on an earlier launch, and the tutorial screen then
                        // shows its default image.
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_tutorial", "");
                    } else {
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_tutorial", tutorialContentsUrls.toString());
                    }

                    // ホーム画面の画像
                    if(TextUtils.isEmpty(homeContentsUrls.toString())) {
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_home", "");
                    } else {
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_home", homeContentsUrls.toString());
                    }

                    // ホーム画面のメッセージ画像
                    if(TextUtils.isEmpty(homeMessageContentsUrl)) {
                        // Only the first URL of the last home-message entry is kept; an entry with
                        // an empty URL list stores an empty string.
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_home_message", "");
                    } else {
                        SharedPrefs.saveStringValue(getApplicationContext(), "contents_urls_home_message", homeMessageContentsUrl);
                    }

                }

                // コンテンツデータ取得後、会員登録の有無をチェックしそれぞれに遷移する
                checkMemberStatus();
            }
        };

        AppUtils.logDebug("start");
        RequestQueue requestQueue = sync.requestQueue;
        AppUtils.logDebug("start");
        Context context = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        // The request carries the sync object through ContentsListener, and the parsed response is
        // expected to end in the listener assigned above.
        requestQueue.add(new ContentsRequest(context, new ContentsListener(sync)));
    }

    /**
     * 初期化処理
     */
    private void init() {
        // The base-class version check reports back through onCheckAppVersionComplete below, which
        // continues the startup chain.
        AppUtils.logDebug("start");
        //アプリのバージョン確認して問題なければ処理を完了させる
        super.checkAppVersion();
    }

    /**
     * 端末情報ログ出力
     */
    private void loggingDeviceInfo() {
        // Nothing is logged unless the develop_mode boolean resource is true.
        AppUtils.logDebug("start");

        //テスト環境
        if (getApplicationContext().getResources().getBoolean(R.bool.develop_mode)) {
            //アプリのバージョン取得

            String mAppVersion = AppVersionUtil.getAppVersion(getApplicationContext());

            //画面情報を取得
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            String quantize = "-";

            // Each branch picks the first bucket whose bound is not below the density: 420 dpi is
            // above 320 (XHIGH) and at most 480 (XXHIGH), so it logs xxhdpi; anything above 640
            // keeps "-".
            if (metrics.densityDpi <= DisplayMetrics.DENSITY_DEFAULT) {
                quantize = "mdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                quantize = "hdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                quantize = "xhdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                quantize = "xxhdpi";
            } else if (metrics.densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
                quantize = "xxxhdpi";
            }

            //Logの出力
            AppUtils.logDebug("========== 端末情報 ==========");
            AppUtils.logDebug("Android APIレベル ： " + Build.VERSION.SDK_INT);
            AppUtils.logDebug("製品名 ： " + Build.MODEL);
            //DPIは見た目の大きさ　量子化密度は表現力のよさ
            AppUtils.logDebug("dpi ： " + metrics.densityDpi + "dpi (量子化密度 : " + quantize + ")");
            AppUtils.logDebug("Appバージョン ： " + mAppVersion);
            AppUtils.logDebug("========== 端末情報 ==========");

            // デバイストークン出力
            AppUtils.logDebug("DeviceToken :" + SharedPrefs.getFcmRegistrationId(getApplicationContext()));
        }

    }

    /**
     * アプリのバージョンチェック完了イベント
     */
    @Override
    public void onCheckAppVersionComplete(boolean isAvailable, boolean hasUpdateData) {
        // The not-now flag is true only for isAvailable true with hasUpdateData false; (true,
        // true) and (false, any) clear it. With an update pending, this method starts neither FCM
        // registration nor the contents request.
        AppUtils.logDebug("start");

        //アップデートを行わずに閉じるボタンで閉じるようにする
        mIsDoUpdateNotNow = isAvailable && !hasUpdateData;

        // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
        // 登録したバージョンがアプリと異なる場合は再登録させる★
        // ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
        if(!AppVersionUtil.getAppVersion(getApplicationContext()).equals(SharedPrefs.getStringPref(getApplicationContext(), "fcm_registered_app_ver", ""))) {
            // アプリのバージョンが変わったとき、FcmRegistrationIdを削除する
            SharedPrefs.saveStringValue(getApplicationContext(), "fcm_registration_id", null);
        }

        // アプリ更新がない場合、FCM未登録なら登録し、登録済みならコンテンツデータを取得
        if (!hasUpdateData) {
            // This check runs after the possible clear above; both paths reach getContentsData,
            // directly or once registerFcm's task finishes.
            if (!SharedPrefs.hasFcmRegistrationId(this)) {
                registerFcm();
            } else {
                getContentsData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        super.onCreate(savedInstanceState);

        mPushCode = getIntent().getStringExtra("destination_code");
        // A null code is appended by StringBuilder as the text null.
        LogAppendUtil.appendAndLog(new StringBuilder("push通知遷移先コード: "), mPushCode);

        // With no push code and an existing task only brought to front, the splash finishes at
        // once, before any layout or version check.
        if (mPushCode == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return ;
        }

        // ディープリンク遷移先
        deeplinkData = getIntent().getStringExtra("destination");
        AppUtils.logDebug("ディープリンク遷移先: " + deeplinkData);

        setContentView(R.layout.activity_splash);

        // The base-class network-error flag is reset for this launch and again on every SUCCESS
        // event in onVolleyEvent.
        isAlreadyShowNetworkErrorDialog = false;

        // Device logging runs before init, so it is output before the version check starts.
        loggingDeviceInfo();

        init();
    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();
    }

    /**
     * Volleyイベント
     */
    @Subscribe
    public void onVolleyEvent(VolleyEvent event) {
        AppUtils.logDebug("start");

        AppUtils.logDebug(event.getEventType().toString() + " : " + event.getStatusCode());

        //インジケータを停止
        dismissProgress();

        // Progress is dismissed above for every event type. SUCCESS only clears the network-error
        // flag, API errors branch on status code, and any other event type falls to the network
        // error dialog.
        switch (event.getEventType()) {
            case SUCCESS:
                isAlreadyShowNetworkErrorDialog = false;
                break;

            case API_ERROR:
                if (event.getStatusCode() == 503) {
                    //メンテナンスダイアログ
                    showMaintenanceDialog();
                } else if (event.getStatusCode() == 404) {
                    //旧バージョン用ダイアログ
                    showOldApiVersionDialog();
                } else {
                    //システムエラーダイアログ
                    showSystemErrorDialog();
                }
                break;

            default:
                //通信失敗・出来ないダイアログ
                showNetworkErrorDialog(true);
                break;
        }
    }

    /**
     * FCM登録
     */
    public void registerFcm() {
        AppUtils.logDebug("start");

        // onPostExecute calls getContentsData without inspecting any result, so contents are
        // fetched once the registration task finishes, whatever its outcome.
        new GcmRegister(getApplicationContext()) {
            @Override
            public void onPostExecute(Void v) {
                getContentsData();
            }
        }.execute();
    }
}
