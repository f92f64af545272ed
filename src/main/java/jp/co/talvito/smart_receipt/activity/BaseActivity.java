/*
 * Shared base for the app's screens. It stacks up to three modal layers, which are the top, sub
 * and sub-sub FrameLayouts, fills them with ModalWebView or custom views, and slides them in and
 * out with two shared animations; the out animation's listener clears the innermost filled layer
 * when it ends. It also runs the server version check, logout, withdrawal and local-data wipes, a
 * timed screen-brightness boost, the background advertising-ID send, the
 * progress/error/maintenance dialogs, and analytics that go to both the GA tracker and Firebase.
 * Subscription to the CacheHolder.cache event bus lasts only from onResume to onPause. The
 * JavaScript-callable downloadReceiptImage saves a Base64 image to MediaStore and reports its
 * outcome through showDownloadReceiptResultDialog.
 */
package jp.co.talvito.smart_receipt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.AppVersionUtil;
import app.util.CacheHolder;
import app.util.CookieKey;
import app.util.CookieUtils;
import app.util.SharedPrefs;

import app.modal.ModalWebView;
import app.modal.MonthSummaryView;
import app.modal.MyStoreView;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;

import app.sync.AdIdentifierHandler;
import app.sync.AppVersionSync;
import app.sync.StampLoader;

import app.model.ApplicationVersionVo;

import app.sync2.AppUtils;

import app.dialog.AdIdAuthorizationDialog;
import app.dialog.ErrorDialog;
import app.dialog.GooglePlayServiceErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.PlayStoreUpdateDialog;
import app.dialog.WithdrawalCompleteDialog;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.SmartReceiptApplication;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import jp.co.talvito.smart_receipt.api.listener.LogoutListener;
import jp.co.talvito.smart_receipt.api.request.LogoutRequest;
import jp.co.talvito.smart_receipt.fragment.OtherFragment;

import org.json.JSONObject;

import event.MyStoreCloseEvent;
import event.OcrIntroductionCloseEvent;
import event.LocalDataDeletedEvent;

import app.query.QueryBase;
import app.data.DeleteTarget;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * アプリ共通のベースクラス
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 確認ダイアログの種類（やる）
     **/
    public static final int MESSAGE_TYPE_BY_FORCE = 1;

    /**
     * 確認ダイアログの種類（やらない）
     **/
    public static final int MESSAGE_TYPE_NOT_FORCE = 2;

    /**
     * モーダルを閉じる種類（閉じるのみ）
     */
    public static final int MODAL_CLOSE_TYPE_CLOSE = 0;

    /**
     * モーダルを閉じる種類（次の画面へ進む）
     */
    public static final int MODAL_CLOSE_TYPE_GO_NEXT = 1;

    /**
     * ダウンロード処理結果（成功）
     */
    public static final int RECEIPT_DOWNLOAD_SUCCESS = 0;

    /**
     * ダウンロード処理結果（容量無し）
     */
    public static final int RECEIPT_DOWNLOAD_CAPACITY_ERROR = 1;

    /**
     * ダウンロード処理結果（権限無し：Android 9 以下のみ）
     */
    public static final int RECEIPT_DOWNLOAD_PRIVILEGE_ERROR = 2;

    /**
     * ダウンロード処理結果（予期せぬエラー）
     */
    public static final int RECEIPT_DOWNLOAD_UNEXPECTED_ERROR = 3;

    /**
     * メンテナンスダイアログのタグ
     **/
    public static final String MAINTENANCE_DIALOG_TAG = "maintenanceDialog";

    /**
     * 接続エラーダイアログタグ
     **/
    public static final String CONNECT_ERROR_DIALOG_TAG = "connectErrorDialog";

    /**
     * 更新ダイアログのタグ
     **/
    public static final String UPDATE_DIALOG_TAG = "updateDialog";

    /**
     * システムエラーダイアログタグ
     **/
    public static final String SYSTEM_ERROR_DIALOG_TAG = "systemErrorDialog";

    /**
     * Ad IDダイアログのタグ
     **/
    public static final String ADID_AUTHORIZATION_DIALOG_TAG = "adIdAuthorizationDialog";

    /**
     * Google Play Service エラーダイアログのタグ
     **/
    public static final String GOOGLE_PLAY_SERVICE_ERROR_DIALOG_TAG = " googlePlayServiceErrorDialog";

    /**
     * Loading のタグ
     **/
    public static final String LOADING_TAG = "loadingDialog";

    /**
     * 通知設定ダイアログのタグ
     */
    public static final String SETTING_NOTIFICATION_DIALOG_TAG = "settingNotificationDialog";

    /**
     * 退会完了ダイアログのタグ
     */
    public static final String COMPLETE_WITHDRAWAL_DIALOG_TAG = "completeWithdrawalDialog";

    /**
     * Google Service 設定Activity I/F用のリクエストコード
     */
    public static final int REQUEST_CODE_GOOGLE_SERVICE_SETTING = 1000;

    /**
     * openPlayStore builds its market URI from this fixed id, so the store page opened does not
     * depend on the running build's package name.
     */
    public static final String SMART_RECEIPT_DEFAULT_APPLICATION_ID = "jp.co.talvito.smart_receipt";

    public static final String ACTION_CHECK_APP_FOREGROUND = "action_check_app_foreground";

    public static final String KEY_DO_UPDATE_NOT_NOW = "key_do_update_not_now";

    /**
     * Extra set to true on the MainActivity intent that the network error dialog's OK button
     * starts when the user is logged in and isMoveToHome was true.
     */
    public static final String KEY_IS_NETWORK_ERROR = "key_is_network_error";

    /**
     * Top modal layer. It is looked up lazily from R.id.modal_view by the show methods and hidden
     * by closeModalView. Because the out animation's end handler checks the sub-sub layer, then
     * the sub layer, then this one, children here are removed only when both inner layers are
     * empty.
     */
    public FrameLayout currentModalView;

    /**
     * Second modal layer. showSubModalWindow and closeSubModalWindow re-fetch it by id.
     * closeModalView(true) and closeSubModalPasscodeView use the field as it stands, so it must
     * already have been set by one of those.
     */
    public FrameLayout currentSubModalView;

    /**
     * Third modal layer. It is refreshed by the String-only showSubSubModalWindow and by
     * closeSubSubModalWindow; closeSubSubModalView uses it as it stands.
     */
    public FrameLayout currentSubSubModalView;

    /**
     * Loaded in onCreate and shared by all three layers. It stays null if onCreate finishes early.
     */
    public Animation inAnimation;

    /**
     * One instance serves every layer, so its single listener must work out from the layers' child
     * counts which layer just closed.
     */
    public Animation outAnimation;

    /**
     * Set by closeModalView(true) after showModalView(LOG_IN) has already built its URL, so it
     * affects the next login open. setWebViewLogin consumes it once: while it is true the logout
     * path is not appended, and the flag goes back to false.
     */
    public boolean showingRegistrationFragment;

    public boolean isResume = false;

    /**
     * fromHome and fromOther are cleared, together with isResume, only when a version check
     * returns result code 0. fromOther also makes that callback swap the main container to
     * OtherFragment.
     */
    public boolean fromHome = false;

    public boolean fromOther = false;

    public boolean isOpenSubFragment = false;

    /**
     * True from the moment the monthly summary modal is added until its close button is tapped.
     */
    public boolean isShownMonthFragment = false;

    public boolean isShowingPassCodeInputView;

    /**
     * Latch shared by the network error, maintenance and old-API dialogs. Whichever runs first
     * sets it, and nothing in this class sets it back to false, so later calls in this instance
     * only dismiss the progress dialog.
     */
    public boolean isAlreadyShowNetworkErrorDialog;

    private static final Object LOCK = new Object();
    /**
     * Created on the first showProgress and then reused; dismissProgress does nothing while it is
     * still null.
     */
    private LoadingDialog mLoadingDialog; // ローディングダイアログ

    /**
     * Created on the first showSystemErrorDialog and reused as the same fragment instance
     * afterwards.
     */
    private ErrorDialog mErrorDialog;          // システムエラーダイアログ
    /**
     * One Dialog slot for the network error, maintenance and old-API dialogs. It is built only
     * while null, so the first of the three to run decides its text and button action.
     */
    private Dialog mNetworkErrorDialog;

    /**
     * WebViewリトライダイアログ.
     */
    private Dialog mWebViewRetryDialog;

    /**
     * Assigned before the early-finish check in onCreate, so both analytics methods find it set
     * even on an instance that finishes at once.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Stored in mCurrentModalType and handed to ModalWebView. showModalView builds content only
     * for some values; any other value still animates the top layer in without adding a view.
     */
    public enum ModalType {
        DEFAULT,
        COUPON_DETAIL,
        CAMPAIGN_LIST,
        CAMPAIGN_DETAIL,
        PASS_LOCK,
        MONTHLY_SUMMARY,
        LOG_IN,
        LOG_IN_NOT_AUTHENTICATED,
        MY_STORE,
        TERMS_OF_USE,
        TERMS_REVISION,
        FAQ,
        DESCRIPTION,
        DISPLAYBARCODE,
        AFTER_LOG_OUT,
        SELF_MEDICAL,
        SELF_MEDICAL_SUB_SUB,
        SETTLEMENT,
        SETTLEMENT_SETTING,
        SETTLEMENT_LIMIT_ACCEPT_COUNT,
        OCR_INTRODUCTION,
        AD_ID_OPT_IN,
        COOPERATION_INTRODUCTION,
        POINT_HOME,
        RECEIPT_DOWNLOAD, DIGITAL_PASSPORTS
    }

    /**
     * Type of the most recent top-level modal. Sub and sub-sub windows do not change it, and the
     * out animation's start handler reads it whichever layer is closing.
     */
    private ModalType mCurrentModalType;

    /**
     * Created by startBrightnessTimer. resetBrightness cancels it only while mIsBrightUp is true,
     * and that flag is set just before the timer is created.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Only stored and read back through setOnAnimation and getOnAnimation; nothing else in this
     * class acts on it.
     */
    private boolean isOnAnimation;

    /**
     * Ad IDの同意状態
     **/
    private String adIdOptIn = "optIn";

    /**
     * Window brightness saved before a boost and restored afterwards. A negative window value
     * means no override and the system setting applies, so restoring it returns to the earlier
     * state, whether overridden or not.
     */
    private Float mDefaultWindowBrightness;

    /**
     * Guards against nested boosts. A second brightControl while the boost is active neither
     * re-saves the brightness, which would capture 1.0, nor starts a second timer.
     */
    private boolean mIsBrightUp = false;

    /**
     * If the early-finish branch runs, the animations are never loaded and the notification
     * channel is not created. Subclasses that go on after super.onCreate will see null animations
     * on that path.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        AppUtils.logDebug("start");
        super.onCreate(savedInstance);

        // FirebaseAnalytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // 遷移先コードがなく前面に戻されただけの起動の場合は、すぐに終了する
        Intent intent = getIntent();
        int intentFlags = intent.getFlags();
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when the launch only brought an existing
        // task forward. With no destination_code extra this instance has nothing to route, so it
        // finishes before any setup.
        if (intent.getStringExtra("destination_code") == null
                && (intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // モーダル
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.view_in_animation);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.view_out_animation);
        // Start handler: posts the MyStore close event. End handler: empties the innermost layer
        // that still has children, so one animation run clears exactly one layer.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            // アニメーションが開始したときに呼ばれるメソッドです
            @Override
            public void onAnimationStart(Animation animation) {
                AppUtils.logDebug("start");
                // Without this return, switching on a null enum would throw a
                // NullPointerException. The type is null until one of the top-level show methods
                // has run.
                if (mCurrentModalType == null) {
                    return;
                }
                // The event is posted whenever outAnimation starts while the last top-level type
                // is MY_STORE, and that includes a sub layer closing over it.
                switch (mCurrentModalType) {
                    case MY_STORE:
                        CacheHolder.cache.post(new MyStoreCloseEvent());
                        break;
                    default:
                        break;
                }
            }

            // アニメーションが終了したときに呼ばれるメソッドです
            @Override
            public void onAnimationEnd(Animation animation) {
                AppUtils.logDebug("start");
                // Example: sub holds a view and top holds a view. The sub layer's close animation
                // ends, the first branch fails, the second removes the sub layer's children, and
                // the top layer is left untouched.
                if (currentSubSubModalView != null && currentSubSubModalView.getChildCount() > 0) {
                    currentSubSubModalView.removeAllViews();
                } else if (currentSubModalView != null && currentSubModalView.getChildCount() > 0) {
                    currentSubModalView.removeAllViews();
                } else {
                    if (currentModalView != null) {
                        // When the top layer's first child contains the tutorial external
                        // container, the layer is not emptied. Its WebView steps back one page if
                        // it has history, and the child views stay attached. The cast assumes
                        // child 0 is a ModalWebView.
                        if (currentModalView.getChildAt(0) != null && currentModalView.getChildAt(0)
                                .findViewById(R.id.tutorial_external_view_container) != null) {
                            WebView webView = (WebView) ((ModalWebView) currentModalView.getChildAt(0))
                                    .findViewById(R.id.external_web_view);
                            if (webView.canGoBack()) {
                                webView.goBack();
                            }
                        } else {
                            currentModalView.removeAllViews();
                        }
                    }
                }
            }

            // アニメーションが繰り返されたときに呼ばれるメソッドです
            @Override
            public void onAnimationRepeat(Animation animation) {
                AppUtils.logDebug("start");
            }
        });

        //Oreo対応の為の通知Channelを生成
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26. Creating a channel whose id already exists
        // just updates it, so running this on every onCreate does not create duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id),
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * バージョンアップチェック。
     *
     * @param versionVo 最新バージョンデータ。
     */
    private void doVersionCheck(ApplicationVersionVo versionVo) {
        AppUtils.logDebug("start");

        String appVersion = AppVersionUtil.getAppVersion(getApplicationContext());
        String serverVersion = versionVo.version;
        boolean isForceUpdate = versionVo.isForceUpdate;

        // The forced dialog needs both AppUtils.isVersionAtMost(appVersion, serverVersion) to
        // return false and the server's isForceUpdate to be true. Every other combination reports
        // completion at once with (false, false) and shows no dialog.
        if (!AppUtils.isVersionAtMost(appVersion, serverVersion) && isForceUpdate) {
            // 強制アップデート
            showVersionUpDialog(MESSAGE_TYPE_BY_FORCE);
        } else {
            // アップデートしなくてもよい
            onCheckAppVersionComplete(false, false);
        }
    }

    /**
     * バージョンチェック完了時に呼ばれるコールバック。
     *
     * @param forceUpdate アップデートダイアログの処理内容を強制扱いするかどうか
     * @param isShowDialog アップデートダイアログを表示させるかどうか
     */
    public void onCheckAppVersionComplete(boolean forceUpdate, boolean isShowDialog) {
        // Hook for subclasses; the base body only logs. It receives (false, false) from the
        // no-update path, and the closing flags from onCloseUpdateDialog.
        AppUtils.logDebug("start");
    }

    /**
     * Completion is reported first with the same two flags. Only when both are true is the Play
     * Store opened, and then a non-cancellable dialog appears whose OK finishes the activity.
     */
    public void onCloseUpdateDialog(boolean forceUpdate, boolean openPlayStore) {
        AppUtils.logDebug("start");
        onCheckAppVersionComplete(forceUpdate, openPlayStore);
        if (forceUpdate && openPlayStore) {
            openPlayStore();
            showFinishAppDialog();
        }
    }

    /**
     * アプリバージョンアップダイアログ.
     *
     * @param messageType メッセージの種類（やる：MESSAGE_TYPE_BY_FORCE or やらない：MESSAGE_TYPE_NOT_FORCE）
     */
    private void showVersionUpDialog(int messageType) {
        AppUtils.logDebug("start");
        // The dialog's "description" argument carries the type number as text; for example
        // MESSAGE_TYPE_BY_FORCE becomes "1".
        String message = String.valueOf(messageType);
        Bundle bundle = new Bundle();
        bundle.putString("description", message);
        bundle.putString("description", String.valueOf(messageType));

        PlayStoreUpdateDialog dialog = new PlayStoreUpdateDialog();
        dialog.setArguments(bundle);
        // Not cancellable, so back presses and outside taps cannot dismiss it; only the dialog's
        // own buttons can.
        dialog.setCancelable(false);

        // showDialogFragment removes any fragment already under UPDATE_DIALOG_TAG, so repeated
        // checks replace the dialog instead of stacking copies.
        showDialogFragment(dialog, UPDATE_DIALOG_TAG);
    }

    /**
     * アプリのバージョン情報を取得
     */
    public void checkAppVersion() {
        AppUtils.logDebug("start");

        // ロジック生成
        AppVersionSync logic = (AppVersionSync) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.APPLICATION_VERSION);
        // The listener is attached before request() is called, so the callback has a target
        // whenever it arrives.
        logic.listener = new AbstractApiHandler.LogicEndListener() {

            @Override
            public void onLogicEnd(int resultCode, Object data) {
                // 正常終了以外は何もしない
                if (resultCode != 0) {
                    // Any non-zero code ends here: no dialog, no completion callback, and
                    // fromHome, fromOther and isResume keep their values.
                    return;
                }

                // fromHome is cleared before doVersionCheck runs, so a subclass's
                // onCheckAppVersionComplete already sees it as false.
                if (BaseActivity.this.fromHome) {
                    //解除する
                    BaseActivity.this.isResume=false;
                    BaseActivity.this.fromHome=false;
                }

                ApplicationVersionVo versionVo = (ApplicationVersionVo) data;
                doVersionCheck(versionVo);

                // This runs after doVersionCheck, so on a forced update the fragment swap follows
                // the update dialog's commit.
                if (BaseActivity.this.fromOther) {
                    changeFragment(OtherFragment.newInstance());

                    //解除する
                    BaseActivity.this.isResume=false;
                    BaseActivity.this.fromOther=false;
                }
            }

        };

        // リクエスト
        logic.request();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppUtils.logDebug("start");
        switch (keyCode) {
            // Back is sent to onBackKeyDown and false is returned without calling super.onKeyDown;
            // every other key goes to the default handling.
            case KeyEvent.KEYCODE_BACK: {
                onBackKeyDown();
                return false;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 各activityやfragmentでbackキーが処理された場合に親で処理されるようにする
    public void onBackKeyDown() {
        AppUtils.logDebug("start");
        // Cancels every pending request on the shared Volley queue. Overrides that skip super lose
        // this cancellation.
        VolleySingleton.getInstance(getApplicationContext()).cancelAllRequest();
    }

    public void setOnAnimation(boolean isOnAnimation) {
        this.isOnAnimation = isOnAnimation;
    }

    public boolean getOnAnimation() {
        return isOnAnimation;
    }

    /**
     * true: hides the sub layer, shows a toast, opens LOG_IN on the top layer, then sets
     * showingRegistrationFragment. false: hides only the top layer. In both cases the brightness
     * is restored first and a ModalViewClosedEvent with notRefresh false is posted.
     */
    public void closeModalView(boolean isResetPasswordComplete) {
        AppUtils.logDebug("start");
        resetBrightness();
        if (isResetPasswordComplete) {
            currentSubModalView.startAnimation(outAnimation);
            currentSubModalView.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.reset_password_complete_message), Toast.LENGTH_SHORT).show();
            showModalView(ModalType.LOG_IN);
            showingRegistrationFragment = true;
        } else {
            currentModalView.startAnimation(outAnimation);
            currentModalView.setVisibility(View.GONE);
        }
        CacheHolder.cache.post(new ModalViewClosedEvent());
    }

    /**
     * Hides only the top layer. Subscribers can tell this close from closeModalView through the
     * notRefresh value carried by the event.
     */
    public void closeModalViewWithNotRefresh(boolean notRefresh) {
        AppUtils.logDebug("start");
        AppUtils.logDebug("notRefresh: " + notRefresh);
        resetBrightness();
        currentModalView.startAnimation(outAnimation);
        currentModalView.setVisibility(View.GONE);
        CacheHolder.cache.post(new ModalViewClosedEvent(notRefresh));
    }

    /**
     * The layer is found by the given view id, not from the current-layer fields.
     * MODAL_CLOSE_TYPE_GO_NEXT restarts from SplashActivity and finishes this activity; any other
     * value only hides the view.
     */
    public void closeRegistrationModalView(int closeType, int viewId) {
        AppUtils.logDebug("start");
        FrameLayout modalView = (FrameLayout) findViewById(viewId);
        modalView.startAnimation(outAnimation);
        modalView.setVisibility(View.GONE);
        if (closeType == MODAL_CLOSE_TYPE_GO_NEXT) {
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            finish();
        }
    }

    public void closeSubModalPasscodeView() {
        AppUtils.logDebug("start");
        currentSubModalView.startAnimation(outAnimation);
        currentSubModalView.setVisibility(View.GONE);
    }

    /**
     * Re-fetches the sub layer by id before hiding it, so it works even when currentSubModalView
     * was never set.
     */
    public void closeSubModalWindow() {
        AppUtils.logDebug("start");
        currentSubModalView = (FrameLayout) findViewById(R.id.sub_modal_view);
        currentSubModalView.startAnimation(outAnimation);
        currentSubModalView.setVisibility(View.GONE);
    }

    public void closeSubSubModalView(boolean isClose) {
        AppUtils.logDebug("start");
        currentSubSubModalView.startAnimation(outAnimation);
        currentSubSubModalView.setVisibility(View.GONE);
    }

    public void closeSubSubModalWindow() {
        AppUtils.logDebug("start");
        currentSubSubModalView = (FrameLayout) findViewById(R.id.sub_sub_modal_view);
        currentSubSubModalView.startAnimation(outAnimation);
        currentSubSubModalView.setVisibility(View.GONE);
    }

    /**
     * The buffer starts with web_address, but only the login cases use it; the other cases build
     * their own URLs. The new view is added over any existing children, and these are removed only
     * when the out animation ends.
     */
    public void showModalView(ModalType type) {
        AppUtils.logDebug("start");
        Context context = getApplicationContext();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getString(R.string.web_address));
        if (currentModalView == null) {
            currentModalView = (FrameLayout) findViewById(R.id.modal_view);
        }

        // Set before the switch because the ModalWebView constructors and the out animation
        // handler both read it.
        mCurrentModalType = type;

        ImageView btn;
        OnClickListener listener;
        switch (type) {
            case LOG_IN:
                // Variables declared in this case label share the switch's scope, so the next
                // labels reuse them. LOG_IN shows the close button and keeps auto login on.
                int closeBtnVisibility = View.VISIBLE;
                boolean disableAutoLogin = false;
                setWebViewLogin(context, stringBuffer, closeBtnVisibility, disableAutoLogin);
                break;

            case LOG_IN_NOT_AUTHENTICATED:
            // Both types hide the close button and use the auto-login-disabled logout path, so the
            // user cannot dismiss the login page.
            case AFTER_LOG_OUT:
                closeBtnVisibility = View.GONE;
                disableAutoLogin = true;
                setWebViewLogin(context, stringBuffer, closeBtnVisibility, disableAutoLogin);
                break;

            case TERMS_OF_USE:
                StringBuffer stringBuffer2 = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_approval_policy));

                ModalWebView modalWebView2 = new ModalWebView(this, stringBuffer2.toString(), mCurrentModalType);
                currentModalView.addView(modalWebView2);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_registration), getString(R.string.ga_action_tap), getString(R.string.ga_label_terms_close));
                        closeModalView(false);
                    }
                };
                btn.setOnClickListener(listener);
                btn.setVisibility(View.VISIBLE);
                break;

            case TERMS_REVISION:
                StringBuffer stringBuffer3 = new StringBuffer();
                stringBuffer3.append(getString(R.string.web_address));

                // Overwrites the JSESSIONID cookie for the base address before the page loads. The
                // page itself is the bare web_address, and its close button is hidden.
                CookieManager manager = CookieManager.getInstance();
                manager.setCookie(stringBuffer3.toString(), "JSESSIONID=\"\"");

                ModalWebView modalWebView3 = new ModalWebView(this, stringBuffer3.toString(), mCurrentModalType);
                currentModalView.addView(modalWebView3);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                btn.setVisibility(View.GONE);
                break;

            case FAQ:
                StringBuffer stringBuffer4 = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_signup_faq));

                ModalWebView modalWebView4 = new ModalWebView(this, stringBuffer4.toString(), mCurrentModalType);
                currentModalView.addView(modalWebView4);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeModalView(false);
                    }
                };
                btn.setOnClickListener(listener);
                btn.setVisibility(View.VISIBLE);
                break;

            case MY_STORE:
                MyStoreView myStoreView = new MyStoreView(this);
                currentModalView.addView(myStoreView);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_mystore_close));
                        closeModalView(false);
                    }
                };
                btn.setOnClickListener(listener);
                btn.setVisibility(View.VISIBLE);
                break;

            case MONTHLY_SUMMARY:
                // The flag is set before the view is added and is cleared only by this modal's
                // close button.
                isShownMonthFragment = true;
                MonthSummaryView monthSummaryView = new MonthSummaryView(this, getSupportFragmentManager());
                currentModalView.addView(monthSummaryView);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt), getString(R.string.ga_action_tap), getString(R.string.ga_label_monthly_summary_close));
                        isShownMonthFragment = false;
                        closeModalView(false);
                    }
                };
                btn.setOnClickListener(listener);
                btn.setVisibility(View.VISIBLE);
                break;

            case OCR_INTRODUCTION:
                StringBuffer stringBuffer7 = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_info_ocr_introduction));

                ModalWebView modalWebView7 = new ModalWebView(this, stringBuffer7.toString(), mCurrentModalType);
                currentModalView.addView(modalWebView7);
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeModalView(false);
                        // Posted after closeModalView, so subscribers receive the OCR close event
                        // after the ModalViewClosedEvent.
                        CacheHolder.cache.post(new OcrIntroductionCloseEvent());
                    }
                };
                btn.setOnClickListener(listener);
                btn.setVisibility(View.VISIBLE);
                break;

            case AD_ID_OPT_IN:
                StringBuffer stringBuffer8 = new StringBuffer()
                        .append(getString(R.string.web_address))
                        .append(getString(R.string.url_ad_id_opt_in));

                ModalWebView modalWebView8 = new ModalWebView(this, stringBuffer8.toString(), mCurrentModalType);
                currentModalView.addView(modalWebView8);
                // No listener or visibility is set on the close button here, so leaving this modal
                // is up to the page or other callers.
                break;

            // Nothing is added, yet the layer below still animates in and becomes visible with
            // whatever children it already holds.
            default:
                break;
        }

        // Setting any click listener makes the layer clickable, so it takes taps itself instead of
        // letting them reach the screen underneath.
        currentModalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //スワイプ処理を受け付けるのでタップは無視。
            }
        });
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * The old field's children are cleared before the id lookup, so a reopened sub-sub window
     * never stacks on a previous one. The type is always SELF_MEDICAL_SUB_SUB.
     */
    public void showSubSubModalWindow(String url) {
        if (currentSubSubModalView != null) {
            currentSubSubModalView.removeAllViews();
        }
        currentSubSubModalView = (FrameLayout) findViewById(R.id.sub_sub_modal_view);
        showSubSubModalWindow(url, ModalType.SELF_MEDICAL_SUB_SUB, currentSubSubModalView);
    }

    /**
     * The previous sub window's views are cleared first, then the layer is fetched again and
     * filled with the given type.
     */
    public void showSubModalWindow(ModalType type, String url) {
        if (currentSubModalView != null) {
            currentSubModalView.removeAllViews();
        }
        currentSubModalView = (FrameLayout) findViewById(R.id.sub_modal_view);
        showSubModalWindow(url, type, currentSubModalView);
    }

    /**
     * url and type are captured by the close listener. For example, web_address + url_settlement +
     * url_settlement_passcode_reset + "?a=1" fails the endsWith purchase check and matches the
     * passcode-reset prefix, so that event is sent.
     */
    public void showSubModalWindow(String url, ModalType type, FrameLayout subModalView) {
        AppUtils.logDebug("start");

        ModalWebView subModalWebView = new ModalWebView(this, url, type);
        subModalView.addView(subModalWebView);
        ImageView btn = (ImageView) subModalView.findViewById(R.id.dialog_header_close_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String logMessage = "sendGoogleAnalyticsEvent url:" + url;
                AppUtils.logDebug(logMessage);
                if (url.endsWith(getString(R.string.url_selfmedication_purchases))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_selfmedication), getString(R.string.ga_action_tap), getString(R.string.ga_label_purchase_items_close));
                } else if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_settlement) + getString(R.string.url_settlement_passcode_reset))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_settlement), getString(R.string.ga_action_tap), getString(R.string.ga_label_passcode_reset_close));
                }
                subModalView.startAnimation(outAnimation);
                subModalView.setVisibility(View.GONE);
                // Closing a limit-accept-count sub window also closes the top layer, without
                // restoring brightness twice and with notRefresh false.
                if (type == ModalType.SETTLEMENT_LIMIT_ACCEPT_COUNT) {
                    closeModalViewWithNotRefresh(false);
                }
            }
        });
        btn.setVisibility(View.VISIBLE);
        // Any URL under the settlement path, the passcode reset included, gets the grey header.
        if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_settlement))) {
            subModalView.findViewById(R.id.dialog_header_container).setBackgroundColor(getResources().getColor(R.color.SettlementBgColorGrey));
        }
        subModalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //スワイプ処理を受け付けるのでタップは無視。
            }
        });
        subModalView.startAnimation(inAnimation);
        subModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the sub window, with three prefix checks choosing the analytics label. A URL that
     * matches none closes with no event.
     */
    public void showSubSubModalWindow(String url, ModalType type, FrameLayout subSubModalView) {
        AppUtils.logDebug("start");

        ModalWebView subModalWebView = new ModalWebView(this, url, type);
        subSubModalView.addView(subModalWebView);
        ImageView btn = (ImageView) subSubModalView.findViewById(R.id.dialog_header_close_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_selfmedication_purchases))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_selfmedication), getString(R.string.ga_action_tap), getString(R.string.ga_label_purchase_items_receipt_close));
                } else if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_stores))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_store_detail_close));
                } else if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_signup_how_to_use))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_how_to_close));
                }
                subSubModalView.startAnimation(outAnimation);
                subSubModalView.setVisibility(View.GONE);
            }
        });
        btn.setVisibility(View.VISIBLE);
        if (url.startsWith(getString(R.string.web_address) + getString(R.string.url_settlement))) {
            subSubModalView.findViewById(R.id.dialog_header_container).setBackgroundColor(getResources().getColor(R.color.SettlementBgColorGrey));
        }
        subSubModalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //スワイプ処理を受け付けるのでタップは無視。
            }
        });
        subSubModalView.startAnimation(inAnimation);
        subSubModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates with no POST data and the external browser allowed.
     */
    public void showModalWebView(String url) {
        showModalWebView(url, null, false);
    }

    public void showModalWebViewNotUseExternalBrowser(String url) {
        showModalWebView(url, null, true);
    }

    public void showModalWebViewWithPostData(String url, String postData) {
        showModalWebView(url, postData, false);
    }

    /**
     * Example: web_address + url_settlement + url_settlement_setting + "/x" gives
     * SETTLEMENT_SETTING; web_address + url_settlement + "/pay" gives SETTLEMENT; any other URL
     * gives DEFAULT. When postData is non-null the POST constructor is used and
     * notUseExternalBrowser is ignored.
     */
    private void showModalWebView(String url, String postData, boolean notUseExternalBrowser) {
        AppUtils.logDebug("start");
        if (currentModalView == null) {
            currentModalView = (FrameLayout) findViewById(R.id.modal_view);
        }
        // 決済系のURLかどうかでモーダルの種類を決める
        mCurrentModalType = url.startsWith(getString(R.string.web_address) + getString(R.string.url_settlement))
                ? url.startsWith(getString(R.string.web_address) + getString(R.string.url_settlement)
                + getString(R.string.url_settlement_setting)) ? ModalType.SETTLEMENT_SETTING : ModalType.SETTLEMENT
                : ModalType.DEFAULT;
        ModalWebView modalWebView = postData != null
                ? new ModalWebView(this, url, mCurrentModalType, postData)
                : new ModalWebView(this, url, mCurrentModalType, notUseExternalBrowser);
        currentModalView.addView(modalWebView);
        currentModalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //スワイプ処理を受け付けるのでタップは無視。
            }
        });
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showModalWebView, the type is chosen by the caller and the close button is always
     * wired to closeModalView(false); DIGITAL_PASSPORTS and RECEIPT_DOWNLOAD send their own
     * analytics event first.
     */
    public void showModalViewWithURL(ModalType type, String url) {
        if (currentModalView == null) {
            currentModalView = (FrameLayout) findViewById(R.id.modal_view);
        }

        ModalWebView modalWebView = new ModalWebView(this, url, type);
        currentModalView.addView(modalWebView);
        ImageView btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
        mCurrentModalType = type;

        switch (type) {
            case DIGITAL_PASSPORTS:
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_digital_passport), getString(R.string.ga_action_tap), getString(R.string.ga_label_digital_passport_close));
                        closeModalView(false);
                    }
                });
                break;
            case RECEIPT_DOWNLOAD:
                btn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt), getString(R.string.ga_action_tap), getString(R.string.ga_label_download_close));
                        closeModalView(false);
                    }
                });
                break;
            default:
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeModalView(false);
                    }
                });
        }
        btn.setVisibility(View.VISIBLE);
        currentModalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //スワイプ処理を受け付けるのでタップは無視。
            }
        });
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
        // Below Android 10 the receipt download needs storage access. If either permission is
        // missing, both are requested under request code 1. downloadReceiptImage checks the write
        // permission again when saving and reports RECEIPT_DOWNLOAD_PRIVILEGE_ERROR if it is still
        // denied.
        if (mCurrentModalType == ModalType.RECEIPT_DOWNLOAD
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // 書き込み権限が許可されていなければ、ダイアログを表示して許可してもらう
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS}, 1);
            }
        }
    }

    /**
     * Non-cancellable confirmation. OK starts the logout request; Cancel only sends an analytics
     * event and closes.
     */
    public void showLogoutConfirmDialog() {
        AppUtils.logDebug("start");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_message, null);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        text.setText(getString(R.string.dialog_message_logout));

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setView(dialogView).setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // ロジック生成
                        AbstractApiHandler logic = (StampLoader) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.LOGOUT);
                        // Success sends analytics, dismisses the progress dialog, starts
                        // TutorialActivity with key_from_main and key_do_logout both true, and
                        // finishes this activity.
                        logic.listener = new AbstractApiHandler.LogicEndListener() {

                            @Override
                            public void onLogicEnd(int resultCode, Object data) {
                                // 正常終了以外は何もしない
                                if (resultCode != 0) {
                                    return;
                                }
                                sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_logout_ok));
                                dismissProgress();
                                Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                                intent.putExtra("key_from_main", true);
                                intent.putExtra("key_do_logout", true);
                                startActivity(intent);
                                finish();
                            }
                        };

                        // リクエスト
                        showProgress();
                        AppUtils.logDebug("start");
                        // The request goes straight onto the logic's own queue. LogoutListener is
                        // built around the same logic object whose listener was set just above.
                        RequestQueue requestQueue = logic.requestQueue;
                        AppUtils.logDebug("start");
                        Context context = (Context) androidx.lifecycle.ServiceLocator.getInstance().context;
                        AppUtils.logDebug("start");
                        LogoutListener logoutListener = new LogoutListener(logic);
                        requestQueue.add(new LogoutRequest(context, logoutListener));
                    }
                })
                .setNegativeButton(getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_logout_cancel));
                    }
                });

        AlertDialog dialog = dlg.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Example: flag false and disableAutoLogin true gives web_address + url_login +
     * url_logout_disable_auto_login_web_view. Flag true gives web_address + url_login and sets the
     * flag back to false. The close button clears the flag too.
     */
    private void setWebViewLogin(Context context, StringBuffer stringBuffer, int closeBtnVisibility, boolean disableAutoLogin) {
        stringBuffer.append(context.getString(R.string.url_login));
        if (showingRegistrationFragment) {
            showingRegistrationFragment = false;
        } else {
            stringBuffer.append(context.getString(disableAutoLogin ? R.string.url_logout_disable_auto_login_web_view : R.string.url_logout_web_view));
        }
        ModalWebView modalWebView = new ModalWebView(this, stringBuffer.toString(), mCurrentModalType);
        currentModalView.addView(modalWebView);
        ImageView loginCloseButton = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
        loginCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_other), getString(R.string.ga_action_tap), getString(R.string.ga_label_login_close));
                closeModalView(false);
                showingRegistrationFragment = false;
            }
        });
        loginCloseButton.setVisibility(closeBtnVisibility);
    }

    private void changeFragment(Fragment fragment) {
        AppUtils.logDebug("start");

        try {
            // Pops the whole back stack and runs the pops at once, so the replace is committed on
            // an empty stack and Back does not return to older fragments.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().executePendingTransactions();
            }
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container, fragment);
            // If a commit here throws IllegalStateException, the catch leaves the current fragment
            // in place with no retry.
            transaction.commit();
        } catch (IllegalStateException e) {
            // FragmentManager の状態が復元される前の実行は IllegalStateException が発生します
        }
    }

    /**
     * Unlike deleteLocalData, nothing is kept: all WebView cookies, the local database rows and
     * every preference are removed before the non-cancellable completion dialog appears.
     */
    public void doWithdraw() {
        AppUtils.logDebug("start");

        // WebViewのCookieを全て削除する
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        QueryBase.execute(DeleteTarget.LOCAL_DATA);
        SharedPrefs.clearAll(this);

        // 退会完了ダイアログ表示
        completeWithdrawal();
    }

    private void completeWithdrawal() {
        WithdrawalCompleteDialog dialog = new WithdrawalCompleteDialog();
        dialog.setCancelable(false);
        showDialogFragment(dialog, COMPLETE_WITHDRAWAL_DIALOG_TAG);
    }

    public void deleteLocalData() {
        AppUtils.logDebug("start");
        showProgress();
        // All five values are read before clearAll, because clearAll would wipe them. A missing
        // fcm_registered_app_ver is read as "" and written back as "".
        String exSmaReceiptId = SharedPrefs.getBeforeSmareceId(getApplicationContext());
        String paymentDeviceId = SharedPrefs.getPaymentDeviceId(getApplicationContext());
        String fcmRegistrationId = SharedPrefs.getFcmRegistrationId(getApplicationContext());
        String exFcmVer = SharedPrefs.getStringPref(getApplicationContext(), "fcm_registered_app_ver", "");
        String adIdAuthorizationType = SharedPrefs.getAdIdAuthorizationType(getApplicationContext());

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("exSmaReceiptId=").append(exSmaReceiptId)
                .append(" : paymentDeviceId=").append(paymentDeviceId)
                .append(" : fcmRegistrationId=").append(fcmRegistrationId)
                .append(" : exFcmVer=").append(exFcmVer)
                .append(": adIdAuthorizationType=").append(adIdAuthorizationType);
        AppUtils.logDebug(logBuilder.toString());

        // デバイスに保存している情報を削除する
        QueryBase.execute(DeleteTarget.LOCAL_DATA);
        // Only the values read above are put back, three as encrypted strings and two as plain
        // strings. Everything else stays cleared.
        SharedPrefs.clearAll(this);
        // 削除前のスマレシIDを保管する
        SharedPrefs.putEncryptedString(getApplicationContext(), "before_smarece_id", exSmaReceiptId);
        // 決済デバイスIDを保管する
        SharedPrefs.putEncryptedString(getApplicationContext(), "payment_device_id", paymentDeviceId);
        // FcmRegistrationIdを保管する
        Context applicationContext = getApplicationContext();
        SharedPreferences.Editor edit = SharedPrefs.getEditor(applicationContext);
        edit.putString("fcm_registration_id", fcmRegistrationId);
        // commit writes synchronously, so both FCM values are stored before LocalDataDeletedEvent
        // is posted.
        edit.commit();
        SharedPreferences.Editor edit2 = SharedPrefs.getEditor(applicationContext);
        edit2.putString("fcm_registered_app_ver", exFcmVer);
        edit2.commit();
        // AdIdAuthorizationTypeを保管する
        SharedPrefs.putEncryptedString(getApplicationContext(), "ad_id_authorization_type", adIdAuthorizationType);

        // Saves the current cookies for the base address through CookieUtils after the preferences
        // have been rewritten.
        CookieUtils.saveCookies(getApplicationContext(), getApplicationContext().getString(R.string.web_address));

        dismissProgress();

        // ローカルデータの削除を通知する
        CacheHolder.cache.post(new LocalDataDeletedEvent());
    }

    /**
     * Sets valid_coupons to true and coupon_last_update to null, then deletes the coupon rows. The
     * progress dialog is shown and dismissed within this one call.
     */
    public void deleteCouponData() {
        AppUtils.logDebug("start");
        showProgress();
        // デバイスに保存しているクーポン情報を削除する
        SharedPrefs.putBoolean(getApplicationContext(), "valid_coupons", true);
        SharedPrefs.saveStringValue(getApplicationContext(), "coupon_last_update", null);
        AppUtils.logDebug("invalidCoupons=false");

        QueryBase.execute(DeleteTarget.COUPON_DATA);
        dismissProgress();
    }

    private void startBrightnessTimer() {
        AppUtils.logDebug("start");
        // The same resource value is both the total time and the tick interval, so onTick does
        // nothing useful and only onFinish, which restores brightness, matters.
        mCountDownTimer = new CountDownTimer(getApplicationContext().getResources().getInteger(R.integer.brightnessTimeMilli), getApplicationContext().getResources().getInteger(R.integer.brightnessTimeMilli)) {

            public void onTick(long l) {
            }

            public void onFinish() {
                setDefaultBrightness();
            }
        }.start();
    }

    /**
     * Saves the current window brightness, sets it to 1.0 (full), and starts the restore timer.
     * The whole step is skipped while a boost is already active.
     */
    public void brightControl() {
        AppUtils.logDebug("start");
        if (!mIsBrightUp) {
            mIsBrightUp = true;
            mDefaultWindowBrightness = getDefaultWindowScreenBrightness();
            setWindowScreenBrightness(1.0f);
            startBrightnessTimer();
        }
    }

    /**
     * Cancels the timer and restores brightness only while a boost is active; otherwise it does
     * nothing. It is called by both top-layer close methods and by onPause.
     */
    public void resetBrightness() {
        AppUtils.logDebug("start");
        if (mIsBrightUp) {
            mCountDownTimer.cancel();
            setDefaultBrightness();
        }
    }

    private float getDefaultWindowScreenBrightness() {
        AppUtils.logDebug("start");
        AppUtils.logDebug("元の明るさ=" + getWindow().getAttributes().screenBrightness);
        return getWindow().getAttributes().screenBrightness;
    }

    /**
     * Unboxes the saved Float, which brightControl sets before mIsBrightUp becomes true, the only
     * state in which this runs.
     */
    private void setDefaultBrightness() {
        AppUtils.logDebug("start");
        setWindowScreenBrightness(mDefaultWindowBrightness);
        mIsBrightUp = false;
    }

    private void setWindowScreenBrightness(float value) {
        AppUtils.logDebug("start");
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = value;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on a new
     * thread, and requestAdIdentifier is called from that thread too.
     */
    public void callAdIdentifier() {
        AppUtils.logDebug("start");
        AdIdentifierHandler logic = (AdIdentifierHandler) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.AD_IDENTIFIER);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    // 広告トラッキングが制限されておらず、同意済みの場合のみ送信する
                    if (!advertisingIdInfo.isLimitAdTrackingEnabled()
                            && Objects.equals(SharedPrefs.getAdIdAuthorizationType(getApplicationContext()), adIdOptIn)) {
                        String advertisingId = advertisingIdInfo.getId();
                        logic.requestAdIdentifier(advertisingId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Dismisses whichever error dialogs have been created. It leaves
     * isAlreadyShowNetworkErrorDialog set.
     */
    public void cancelErrorDialog() {
        if (mNetworkErrorDialog != null) {
            mNetworkErrorDialog.dismiss();
        }
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }
    }

    /**
     * The same ErrorDialog instance is reused; showDialogFragment removes it under its tag before
     * adding it again.
     */
    public void showSystemErrorDialog() {
        AppUtils.logDebug("start");
        if (mErrorDialog == null) {
            mErrorDialog = new ErrorDialog();
        }
        showDialogFragment(mErrorDialog, SYSTEM_ERROR_DIALOG_TAG);
    }

    public void showGooglePlayServiceErrorDialog() {
        AppUtils.logDebug("start");
        // The dialog is built from the current Play services status. When no dialog is returned
        // for that status, the network error dialog is shown with isMoveToHome false.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()),
                this, REQUEST_CODE_GOOGLE_SERVICE_SETTING);
        if (errorDialog != null) {
            GooglePlayServiceErrorDialog dialog = new GooglePlayServiceErrorDialog();
            dialog.errorDialog = errorDialog;
            showDialogFragment(dialog, GOOGLE_PLAY_SERVICE_ERROR_DIALOG_TAG);
        } else {
            showNetworkErrorDialog(false);
        }
    }

    /**
     * An existing loading dialog is dismissed before it is shown again. The isAdded check keeps
     * the same fragment from being added twice.
     */
    public void showProgress() {
        AppUtils.logDebug("start");
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        } else {
            dismissProgress();
        }

        if (!mLoadingDialog.isAdded()) {
            mLoadingDialog.show(getSupportFragmentManager(), LOADING_TAG);
        }
    }

    public void dismissProgress() {
        AppUtils.logDebug("start");
        if (mLoadingDialog == null) {
            return;
        }

        mLoadingDialog.dismiss();
    }

    /**
     * Progress is always dismissed. The latch is set before the isShowing check, so this dialog,
     * the maintenance dialog and the old-API dialog together appear at most once per activity
     * instance.
     */
    public synchronized void showNetworkErrorDialog(boolean isMoveToHome) {
        AppUtils.logDebug("start");
        dismissProgress();

        // 起動不可エラーを表示していない場合
        if (!isAlreadyShowNetworkErrorDialog) {
            isAlreadyShowNetworkErrorDialog = true;
            if (mNetworkErrorDialog != null) {
                if (mNetworkErrorDialog.isShowing()) {
                    return;
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_message, null);
                TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                text.setText(getString(R.string.dialog_message_network_error));

                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setView(dialogView).setCancelable(false)
                        .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK with a non-empty smarece_id cookie: returns without finishing
                                // when isMoveToHome is false, or opens MainActivity with the
                                // network-error extra and then finishes. OK with no such cookie:
                                // only finishes.
                                if (!TextUtils.isEmpty(CookieUtils.getCookieValue(getApplicationContext(),
                                        CookieKey.KEY_COOKIES_KEY_SMARECE_ID))) {
                                    if (!isMoveToHome) {
                                        return;
                                    }
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra(KEY_IS_NETWORK_ERROR, true);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });

                mNetworkErrorDialog = dlg.create();
                mNetworkErrorDialog.setCanceledOnTouchOutside(false);
                mNetworkErrorDialog.setCancelable(false);
            }
            // ダイアログを表示する
            try {
                // BadTokenException is thrown when the activity's window is already gone; the
                // dialog is then skipped.
                mNetworkErrorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 画面破棄後に表示しようとした場合は無視する
            }
        }
    }

    /**
     * Same latch and shared dialog slot as the network error dialog; OK always finishes the
     * activity.
     */
    public void showMaintenanceDialog() {
        AppUtils.logDebug("start");
        dismissProgress();

        // 起動不可エラーを表示していない場合
        if (!isAlreadyShowNetworkErrorDialog) {
            isAlreadyShowNetworkErrorDialog = true;
            if (mNetworkErrorDialog != null) {
                if (mNetworkErrorDialog.isShowing()) {
                    return;
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_message, null);
                TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                text.setText(getString(R.string.dialog_message_maintenance));

                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setView(dialogView).setCancelable(false)
                        .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });

                mNetworkErrorDialog = dlg.create();
                mNetworkErrorDialog.setCanceledOnTouchOutside(false);
                mNetworkErrorDialog.setCancelable(false);
            }
            // ダイアログを表示する
            try {
                mNetworkErrorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 画面破棄後に表示しようとした場合は無視する
            }
        }
    }

    /**
     * Same latch and shared dialog slot as the network error dialog, with the old-API message; OK
     * finishes the activity.
     */
    public void showOldApiVersionDialog() {
        AppUtils.logDebug("start");
        dismissProgress();

        // 起動不可エラーを表示していない場合
        if (!isAlreadyShowNetworkErrorDialog) {
            isAlreadyShowNetworkErrorDialog = true;
            if (mNetworkErrorDialog != null) {
                if (mNetworkErrorDialog.isShowing()) {
                    return;
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_message, null);
                TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                text.setText(getString(R.string.dialog_message_old_api_version));

                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setView(dialogView).setCancelable(false)
                        .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });

                mNetworkErrorDialog = dlg.create();
                mNetworkErrorDialog.setCanceledOnTouchOutside(false);
                mNetworkErrorDialog.setCancelable(false);
            }
            // ダイアログを表示する
            try {
                mNetworkErrorDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // 画面破棄後に表示しようとした場合は無視する
            }
        }
    }

    /**
     * A new dialog is built on each call unless one is still showing. With a null retryListener
     * only a neutral close button is offered; a null closeListener just dismisses the dialog.
     */
    public void showWebViewRetryDialog(DialogInterface.OnClickListener retryListener,
            DialogInterface.OnClickListener closeListener) {
        AppUtils.logDebug("start");
        dismissProgress();
        if (mWebViewRetryDialog != null && mWebViewRetryDialog.isShowing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_message, null);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        text.setText(getString(R.string.dialog_message_webview_retry));

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        if (retryListener != null) {
            dlg.setView(dialogView).setCancelable(false)
                    .setPositiveButton(getString(R.string.dialog_button_retry), retryListener)
                    .setNegativeButton(getString(R.string.dialog_button_close), closeListener);
        } else {
            // リトライ不可の場合は閉じるボタンのみ
            dlg.setView(dialogView).setCancelable(false)
                    .setNeutralButton(getString(R.string.dialog_button_close), closeListener);
        }
        mWebViewRetryDialog = dlg.create();
        mWebViewRetryDialog.setCanceledOnTouchOutside(false);
        mWebViewRetryDialog.setCancelable(false);
        mWebViewRetryDialog.show();
    }

    /**
     * Inner, non-static class, so each event holds a reference to the posting activity. notRefresh
     * is false unless the one-argument constructor is used.
     */
    public class ModalViewClosedEvent {
        public boolean notRefresh;

        public ModalViewClosedEvent() {
        }

        public ModalViewClosedEvent(boolean notRefresh) {
            this.notRefresh = notRefresh;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive. A
     * message is dropped once the target is gone or finishing. The no-argument Handler constructor
     * binds to the constructing thread's Looper.
     */
    public static class MessageHandler extends Handler {
        public static final int SHOW_CONNECT_ERROR_DIALOG = 101;
        public static final int DISMISS_PROGRESS = 102;
        public static final int SHOW_PROGRESS = 103;
        public static final int FINISH_ACTIVITY = 1000;

        private final WeakReference<BaseActivity> mTarget;

        public MessageHandler(BaseActivity target) {
            mTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            AppUtils.logDebug("start");
            super.handleMessage(msg);

            if (mTarget.get() == null || mTarget.get().isFinishing()) {
                return;
            }

            // Only DISMISS_PROGRESS and SHOW_PROGRESS act. SHOW_PROGRESS falls into default, which
            // only breaks, and SHOW_CONNECT_ERROR_DIALOG and FINISH_ACTIVITY do nothing in this
            // handler.
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    mTarget.get().dismissProgress();
                    break;
                case SHOW_PROGRESS:
                    mTarget.get().showProgress();
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();

        // Registered in onResume and unregistered in onPause, so bus events reach this activity
        // only while it is in the foreground.
        CacheHolder.cache.register(this);
    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");

        // Brightness is restored before super.onPause, so a boost never outlasts the activity
        // being in the foreground.
        resetBrightness();
        super.onPause();

        // イベントの購読を解除する
        CacheHolder.cache.unregister(this);

        onPauseForSettlementBarcode();
    }

    /**
     * Finds the topmost top-layer child that contains an external web view and closes the top
     * modal when that view's initial URL starts with the settlement barcode-display path. Any
     * other modal stays open across the pause.
     */
    private void onPauseForSettlementBarcode() {
        ModalWebView modalWebView = null;
        if (currentModalView != null) {
            // The scan runs from the highest index down, so the most recently added matching view
            // wins. Index getChildCount() returns null and the null check skips it.
            for (int i = currentModalView.getChildCount(); i >= 0; i--) {
                View childView = currentModalView.getChildAt(i);
                if (childView != null) {
                    if (childView.findViewById(R.id.external_web_view) != null) {
                        String logMessage = "getChildAt:" + i;
                        AppUtils.logDebug(logMessage);
                        modalWebView = (ModalWebView) childView;
                        break;
                    }
                }
            }
        }
        if (modalWebView == null) {
            return;
        }
        String initialWebViewUrl = "initialUrl:" + modalWebView.getmInitialWebViewUrl();
        AppUtils.logDebug(initialWebViewUrl);

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(getString(R.string.web_address))
                .append(getString(R.string.url_settlement))
                .append(getString(R.string.url_settlement_display_barcode));
        if (modalWebView.getmInitialWebViewUrl().startsWith(urlBuffer.toString())) {
            closeModalView(false);
        }
    }

    /**
     * Uses the market: scheme. If no app handles it, the exception is printed and nothing else
     * happens.
     */
    public void openPlayStore() {
        AppUtils.logDebug("start");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SMART_RECEIPT_DEFAULT_APPLICATION_ID));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * イントロ(TutorialActivity)へ遷移
     */
    public void finishThenToTutorial() {
        AppUtils.logDebug("start");
        // Starts the tutorial before finishing, so the task keeps a visible activity.
        this.startActivity(new Intent(this, TutorialActivity.class));
        this.finish();
    }

    /**
     * Ad IDダイアログ
     */
    public void showAdIdAuthorizationDialog() {
        AppUtils.logDebug("start");
        AdIdAuthorizationDialog dialog = new AdIdAuthorizationDialog();
        dialog.setCancelable(false);
        showDialogFragment(dialog, ADID_AUTHORIZATION_DIALOG_TAG);
    }

    /**
     * The progress dialog is dismissed first. Pending transactions are executed so
     * findFragmentByTag also sees fragments that were committed but not yet applied. A fragment
     * under the same tag is removed and applied before the new dialog is added, so only one dialog
     * per tag exists.
     */
    public void showDialogFragment(DialogFragment dialog, String tag) {
        AppUtils.logDebug("start");
        dismissProgress();
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.commit();
            fm.executePendingTransactions();
        }
        androidx.fragment.app.FragmentTransaction ft2 = fm.beginTransaction();
        ft2.add(dialog, tag);
        ft2.commit();
    }

    /**
     * Single-button, non-cancellable dialog that uses the update message; OK finishes the
     * activity.
     */
    public void showFinishAppDialog() {
        AppUtils.logDebug("start");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_message, null);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        text.setText(getString(R.string.dialog_message_update));

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setView(dialogView).setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        BaseActivity.this.finish();
                    }
                });

        AlertDialog dialog = dlg.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * アプリ終了確認ダイアログ
     */
    public void showFinishAppConfirmDialog() {
        AppUtils.logDebug("start");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_message, null);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        text.setText(getString(R.string.dialog_message_update));

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setView(dialogView).setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        BaseActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NOP
                    }
                });

        AlertDialog dialog = dlg.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void sendGoogleAnalyticsScreenName(String screenName) {
        AppUtils.logDebug("start");
        // Get tracker.
        Tracker t = ((SmartReceiptApplication) getApplication()).getTracker(SmartReceiptApplication.TrackerType.APP_TRACKER);

        // バックグラウンドからの復旧時は送信しない
        SmartReceiptApplication smartReceiptApplication = (SmartReceiptApplication) getApplication();
        // The GA screen hit is skipped while the application's inBackground is true or the name is
        // empty. The flag is reset on every call, so only the first screen after returning is
        // skipped.
        if (!smartReceiptApplication.inBackground) {
            // Send Screen View Hit.
            if (!TextUtils.isEmpty(screenName)) {
                String logMessage = "screenName: " + screenName;
                AppUtils.logDebug(logMessage);
                t.setScreenName(screenName);
                t.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
        smartReceiptApplication.inBackground = false;

        // GA4の「ページビュー」を送信する
        Bundle extras = new Bundle();
        extras.putString("screen_name", screenName);
        // The Firebase page_view is logged on every call, including when the GA hit was skipped or
        // the name is empty.
        mFirebaseAnalytics.logEvent("page_view", extras);
    }

    public void sendGoogleAnalyticsEvent(String category, String action, String label) {
        AppUtils.logDebug("start");

        Tracker t = ((SmartReceiptApplication) getApplication()).getTracker(SmartReceiptApplication.TrackerType.APP_TRACKER);

        // Build and send an Event.
        String logMessage = "category: " + category + ", action: " + action + ", label: " + label;
        AppUtils.logDebug(logMessage);
        // The same values are sent twice: a GA event with category, action and label, and a
        // Firebase event whose name is the action, with category and label as parameters.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        // GA4のイベントを送信する
        Bundle bundle = new Bundle();
        bundle.putString("event_category", category);
        bundle.putString("event_label", label);
        mFirebaseAnalytics.logEvent(action, bundle);
    }

    /**
     * Called from page JavaScript, on the WebView's bridge thread, with a JSON string that holds
     * "filename" and a Base64 "image". Each outcome is reported on the UI thread through
     * showDownloadReceiptResultDialog with one of the RECEIPT_DOWNLOAD_* codes. Success is shown
     * only after the whole write and, on Android 10 and later, the pending flag update.
     */
    @JavascriptInterface
    public void downloadReceiptImage(String jsonData) {
        // Set true only after every byte has been written; it gates the pending-flag update and
        // the success dialog.
        boolean result = false;
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = getContentResolver();
        Uri item = null;
        OutputStream outputStream;

        // Android10未満で書き込み権限が許可されていない場合
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Checked before the JSON is parsed, so a missing permission is reported even when the
            // input is malformed.
            runOnUiThread(() -> showDownloadReceiptResultDialog(BaseActivity.RECEIPT_DOWNLOAD_PRIVILEGE_ERROR));
            return;
        }

        try {
            // ストレージ容量不足確認
            long storage;
            // Both branches measure the volume that holds getFilesDir. Example for the pre-O
            // branch: 1,000 available blocks × 4,096 bytes gives 4,096,000 bytes.
            // getAllocatableBytes also counts cached data the system could free.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                StatFs stat = new StatFs(getFilesDir().getPath());
                storage = stat.getAvailableBlocksLong() * stat.getBlockSize();
            } else {
                // Android8.0以上はStorageManagerで空き容量を取得する
                StorageManager storageManager = getSystemService(StorageManager.class);
                storage = storageManager.getAllocatableBytes(storageManager.getUuidForPath(getFilesDir()));
            }

            // JSON解析
            JSONObject jsonObject = new JSONObject(jsonData);
            // A missing key throws JSONException, and malformed Base64 makes Base64.decode throw
            // IllegalArgumentException; both end in the catch as an unexpected error.
            String fileName = jsonObject.getString("filename");
            String base64Image = jsonObject.getString("image");
            byte[] imageByte = Base64.decode(base64Image, Base64.DEFAULT);

            // 画像サイズ確認
            ByteArrayInputStream bis = new ByteArrayInputStream(imageByte);
            // For a ByteArrayInputStream, available() equals the array length. Example: a
            // 3,000,000-byte image against 2,000,000 free bytes gives the capacity error before
            // any MediaStore row is created.
            int imageSize = bis.available();
            if (storage < imageSize) {
                runOnUiThread(() -> showDownloadReceiptResultDialog(BaseActivity.RECEIPT_DOWNLOAD_CAPACITY_ERROR));
                // Returning from inside try still runs the finally block; result stays false, so
                // no success dialog follows.
                return; //容量不足が先。
            }

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // The MIME type is always image/jpeg, whatever the decoded bytes are.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

            // Writing the media
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // IS_PENDING is introduced in API 29.

                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                // While IS_PENDING is 1 the new row is hidden from other apps. The bytes are
                // written before the flag is cleared below.
                item = contentResolver.insert(
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                outputStream = contentResolver.openOutputStream(item);
                outputStream.write(imageByte);
                outputStream.close();
                result = true;
            } else {
                //Android10未満
                File picturesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                String extStore = picturesDir.toString();
                String savePath = extStore + "/" + fileName;
                // The check compares canonical paths, so a fileName such as "../x.jpg" resolves
                // outside Pictures, throws here, and is reported as an unexpected error.
                if (!isInsideDirectory(picturesDir, new File(savePath))) {
                    throw new IOException("invalid file name: " + fileName);
                }
                // The DATA column points the new row at the file path, and the row is inserted
                // before the bytes are written.
                values.put(MediaStore.MediaColumns.DATA, savePath);
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                FileOutputStream fileOutputStream = new FileOutputStream(savePath, true);
                fileOutputStream.write(imageByte);
                fileOutputStream.flush();
                fileOutputStream.close();
                // item stays null on this branch, so the pending-flag update after the try does
                // not run for it.
                item = null;
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //Android 10 未満は失敗時に消す
                if (item != null) {
                    contentResolver.delete(item, null, null);
                }
            }
            runOnUiThread(() -> showDownloadReceiptResultDialog(BaseActivity.RECEIPT_DOWNLOAD_UNEXPECTED_ERROR));
            return;
        } finally {
            // Runs on every path, the early returns included. The values are reset to just
            // IS_PENDING 0 for the update below, which happens only after success.
            values.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            }
        }

        if (result) {
            // update pending status
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing IS_PENDING makes the saved image visible to other apps, and only then
                // is success shown.
                contentResolver.update(item, values, null, null);
            }
            runOnUiThread(() -> showDownloadReceiptResultDialog(RECEIPT_DOWNLOAD_SUCCESS));
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Requiring the separator after the base path
     * rejects both the base directory itself and siblings such as ".../Pictures2/x".
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Builds a dialog, so it must run on the UI thread; downloadReceiptImage calls it through
     * runOnUiThread. OK sends an analytics event and dismisses.
     */
    public void showDownloadReceiptResultDialog(int result) {
        AppUtils.logDebug("start");

        // 共通ダイアログレイアウトのダイアログ生成準備
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_message, null);

        // ダイアログ本文をセット
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        // The cases match the RECEIPT_DOWNLOAD_* values 0 to 3; any other value leaves the message
        // text empty.
        switch (result) {
            case 0:
                text.setText(getString(R.string.description_dialog_receipt_finish_download));
                break;
            case 1:
                text.setText(getString(R.string.error_receipt_capacity));
                break;
            case 2:
                text.setText(getString(R.string.error_receipt_privilege));
                break;
            case 3:
                text.setText(getString(R.string.error_receipt_unexpected));
                break;
            default:
                // 何もセットしない。
                break;
        }

        // 構築
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        AlertDialog dialog = null;
        dlg.setView(dialogView).setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt), getString(R.string.ga_action_tap), getString(R.string.ga_label_preview_save_result_ok));
                        dialog.dismiss();
                    }
                });

        // ダイアログ
        dialog = dlg.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
