/*
 * Application subclass that sets up process-wide services at start: Adjust attribution with
 * lifecycle forwarding, an n_2 instance stored in n_2.c when absent, WebView cookie handling, and
 * an activity counter that flags foreground and background moves. Google Analytics trackers are
 * made on demand through getTracker and cached per TrackerType. onTerminate clears n_2.c again
 * under a lock on n_2.class. The public inForeground and inBackground flags are written by the
 * inner ForegroundTracker.
 */
package jp.co.talvito.smart_receipt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.lifecycle.n_2;

import base.BaseApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import jp.co.talvito.smart_receipt.R;
import app.sync2.AppUtils;

/** アプリケーションクラス
 */
public class SmartReceiptApplication extends BaseApplication {

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Cache filled by getTracker; access through that method is synchronized on this Application.
     */
    public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * バックグランドView（アプリケーションがバックグランド表示）かのフラグ
     * [true]の場合はバックグランド
     */
    public boolean inBackground = false;

    /**
     * フォアグランドView（アプリケーションがフォアグランド表示）かのフラグ
     * [true]の場合はフォアグランド
     */
    public boolean inForeground = false;

    /**
     * Applicationの実装を行う
     */
    @Override
    public void onCreate() {
        AppUtils.logDebug("start");
        super.onCreate();

        AppUtils.logDebug("start");

        // Adjust Suppot
        // Configure Adjust and the lifecycle listener.
        String appToken = null;
        // The develop_mode boolean resource chooses between the staging and release Adjust token;
        // the environment passed to AdjustConfig is the production constant in both cases.
        boolean isDevelop = getApplicationContext().getResources().getBoolean(R.bool.develop_mode);
        if (isDevelop) {
            appToken = getString(R.string.adjust_app_token_stage);
        } else {
            appToken = getString(R.string.adjust_app_token_release);
        }

        AdjustConfig config = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Log level and background sending are set on the config before Adjust.onCreate receives
        // it.
        config.setLogLevel(LogLevel.VERBOSE);
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // These callbacks forward each activity resume and pause to Adjust.onResume and
        // Adjust.onPause.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        AppUtils.logDebug("initialize LogicFactory");
        // ロジックファクトリのインスタンス生成
        Context applicationContext = getApplicationContext();
        // Created only when still null, so a repeated onCreate in the same process keeps the
        // existing instance; onTerminate sets it back to null.
        if (n_2.c == null) {
            n_2.c = new n_2(applicationContext);
        }

        AppUtils.logDebug("initialize Cookie");
        // The sync manager instance must exist before getInstance is called; cookies are then
        // accepted and expired ones are removed once at start.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        // ライフサイクルのリスナ登録
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * Applicationの破棄を行う
     */
    @Override
    public void onTerminate() {
        AppUtils.logDebug("start");
        super.onTerminate();

        // ファクトリ破棄
        synchronized (n_2.class) {
            // Cleared under the class lock; the null check in onCreate then creates a new instance
            // the next time it runs.
            n_2.c = null;
        }
    }

    /**
     * フォアグランド遷移検知トラッカー
     */
    public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        /** 
         * 開始アクティビティの数
         */
        public int startedActivityCount = 0;

        /**
         * {@inheritDoc}
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        /**
         * {@inheritDoc}
         */
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * {@inheritDoc}
         */
        public void onActivityPaused(Activity activity) {

        }

        /**
         * {@inheritDoc}
         */
        public void onActivityResumed(Activity activity) {

        }

        /**
         * {@inheritDoc}
         */
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * {@inheritDoc}
         * フォアグランド遷移判定
         */
        public void onActivityStarted(Activity activity) {
            // The count reaches 1 only when the first activity starts from none; moving between
            // activities keeps it at 1 or more, because the next activity starts before the
            // previous one stops.
            if (++startedActivityCount == 1) {
                inForeground = true;
            }
        }

        /**
         * {@inheritDoc}
         * バックグランド判定
         */
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no started activity remains, which sets inBackground; this class
            // only ever sets the two flags to true.
            if (--startedActivityCount == 0) {
            inBackground = true;
            }
        }
    }

    /** Adjustへライフサイクルを通知するコールバック */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /** コンストラクタ */
        public AdjustLifecycleCallbacks() {

        }

        /** アクティビティの生成コールバック */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        /** アクティビティの開始コールバック */
        @Override
        public void onActivityStarted(Activity activity) {

        }
        /** アクティビティの再開コールバック */
        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume and pause are forwarded to Adjust; every other callback in this class
            // does nothing.
            Adjust.onResume();
        }

        /** アクティビティの一時停止コールバック */
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        /** アクティビティの停止コールバック */
        @Override
        public void onActivityStopped(Activity activity) {

        }

        /** アクティビティの保存インスタンスの状態のコールバック */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /** アクティビティの破棄コールバック */
        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * 
     * @param trackerType tracker type
     * @return tracker
     */
    synchronized public Tracker getTracker(TrackerType trackerType) {
        AppUtils.logDebug("start");
        // Each TrackerType gets its own Tracker on its first request, but all are built from the
        // same global_tracker XML configuration; later calls return the cached instance.
        if (!trackers.containsKey(trackerType)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            trackers.put(trackerType, t);
        }
        return trackers.get(trackerType);
    }

}
