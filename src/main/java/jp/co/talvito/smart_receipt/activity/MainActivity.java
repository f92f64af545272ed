/*
 * Hosts the app's main screen: a bottom bar of four tab buttons over one fragment container, plus
 * stacked modal containers (modal, sub modal, sub-sub modal) that the back key closes innermost
 * first. On the first resume, init checks the remember-me cookie. With the cookie, it starts a
 * fixed chain of sync requests: optional device token, agreement states, receipts, campaigns,
 * coupons, news, my stores, individual promotions, warranties, other receipts, then OCR receipts.
 * The chain ends in getNewItems, which computes the new-item badge and picks the first fragment
 * from a deeplink, a push code or Home. Without the cookie it hands the destination extras to
 * TutorialActivity and finishes. Event-bus subscribers and activity results reopen screens or
 * rerun parts of the chain, and the handler fields share the loaded data between these steps.
 */
package jp.co.talvito.smart_receipt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ServiceLocator;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.database.table.ReceiptFull;
import app.database3.OrderBy;
import app.db.query.Condition;
import app.model.Receipt;
import app.repository.BaseSyncRepository;
import app.sync.AdIdentifierHandler;
import app.sync.AgreementStateHandler;
import app.sync.CampaignApplicationSync;
import app.sync.CampaignSync;
import app.sync.CouponListLoader;
import app.sync.StoreSettingsLoader;
import app.sync.IndividualPromotionLoader;
import app.sync.MyStoreLoader;
import app.sync.NoticeSyncTask;
import app.sync.OcrReceiptListHandler;
import app.sync.OcrReceiptSyncTask;
import app.sync.OtherReceiptSyncTask;
import app.sync.ReceiptListHandler;
import app.sync.ReceiptListSync;
import app.sync.WarrantySync;
import app.sync2.AppUtils;
import app.util.CookieKey;
import app.util.CookieUtils;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;
import app.modal.CampaignListView;
import app.modal.CouponDetailView;
import app.modal.TutorialView;
import app.modal.ModalWebView;
import app.modal.PasscodeDialog;

import com.android.volley.RequestQueue;

import listitem.CouponListItemModel;

import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.SmartReceiptApplication;
import jp.co.talvito.smart_receipt.api.VolleyEvent;
import jp.co.talvito.smart_receipt.api.entity.AgreementStatesResponse;
import jp.co.talvito.smart_receipt.api.listener.AgreementStatesListener;
import jp.co.talvito.smart_receipt.api.listener.DeviceTokenListener;
import jp.co.talvito.smart_receipt.api.request.AgreementStatesRequest;
import jp.co.talvito.smart_receipt.api.request.DeviceTokenRequest;
import jp.co.talvito.smart_receipt.fragment.BaseFragment;
import jp.co.talvito.smart_receipt.fragment.CustomizedWebViewFragment;
import jp.co.talvito.smart_receipt.fragment.HomeFragment;
import jp.co.talvito.smart_receipt.fragment.OtherFragment;
import jp.co.talvito.smart_receipt.fragment.OtokuFragment;
import jp.co.talvito.smart_receipt.fragment.ReceiptListFragment;
import jp.co.talvito.smart_receipt.fragment.RegistrationWithPhoneFragment;
import jp.co.talvito.smart_receipt.view.NavIconButtonView;
import jp.co.talvito.smart_receipt.view.PromotionReceiptDetailView;

import com.squareup.otto.Subscribe;

import org.apache.commons.lang.StringUtils;

import event.CloseAllModalsEvent;
import event.HomeBarcodeEvent;
import event.LoginCompletedEvent;
import event.LoginStateEvent;
import event.TermsRevisionEvent;

/**
 * Main Activity
 * <p>
 * Contains the four tabs and the fragments shown in them.
 * Also contains displays and functionalities common to the tabs.
 * </p>
 *
 */
public class MainActivity extends BaseActivity {
    /**
     * Set to the newest MainActivity in onCreate and returned by getInstance; it stays null until
     * an instance has been created.
     */
    private static MainActivity instance = null;

    // request code
    private static final int REQUEST_CODE_POINT = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult treats the digital-passport code
     * specially and sends every other code, including the point code, to the default reload
     * branch.
     */
    private static final int REQUEST_CODE_DIGITAL_PASSPORT = 2;

    /**
     * Kept only when the Home fragment is added by the network-error path in onResume or by a push
     * code outside 0 to 3; changeFragment does not store the fragment here.
     */
    private HomeFragment mHomeFragment;
    private NavIconButtonView mNavHomeBtn;
    private NavIconButtonView mNavReceiptBtn;
    private NavIconButtonView mNavOtokuBtn;
    private NavIconButtonView mNavOtherBtn;

    /**
     * Height of R.id.main_container, captured in onWindowFocusChanged; it reads 0 until the window
     * has first gained or lost focus.
     */
    private int mFragmentHeight;
    /**
     * Tab currently marked active, written only by setNavBtnState; each tab's click handler
     * returns early when this already equals its own type.
     */
    private int mCurrentMode;

    /**
     * Set in getNewItems by comparing each cached list with the stored last-open date; setNewBadge
     * shows the otoku badge when any of the four flags is true.
     */
    private boolean mHasNewCampaign = false;
    private boolean mHasNewCoupon = false;
    private boolean mHasNewIndividualPromotionReceipt = false;
    private boolean mHasNewNews = false;
    private boolean mNeedUnlockPassLock;
    /**
     * Starts from the "key_do_update_not_now" intent extra and is changed by
     * onCheckAppVersionComplete. While true, tab taps log and reset brightness but switch nothing,
     * and the badge is not refreshed.
     */
    private boolean mIsDoUpdateNotNow;

    // True until the first onResume has run init.
    private boolean isInitialize;
    /**
     * True when the previous screen reported a network error.
     */
    private boolean mIsNetworkError;

    //region define
    private static final int NAV_BTN_TYPE_HOME = 1;
    private static final int NAV_BTN_TYPE_RECEIPT = 2;
    private static final int NAV_BTN_TYPE_OTOKU = 3;
    private static final int NAV_BTN_TYPE_OTHER = 4;
    /**
     * NAV_BTN_TYPE_ALL falls into the default branch of setNavBtnState, which makes every tab
     * inactive and disabled; because mCurrentMode then matches no single tab, no early-return
     * check fires.
     */
    private static final int NAV_BTN_TYPE_ALL = 5;
    //endregion

    /**
     * This variable is set to true when the Other tab was tapped last.
     */
    public boolean isTappedNotOtherTab;
    /**
     * This variable is used when displaying the transition to a push notification destination.
     */
    private String mPushCode;
    /**
     * Save a deeplink URI as a string.
     */
    private String deeplinkData;
    /**
     * This variable holds the deeplink URI of the received intent.
     */
    @SuppressWarnings("unused")
    private Uri deeplinkUri;
    /**
     * The latest received receipt.
     */
    private Receipt mNewReceipt;

    public boolean isOpenableReceiptDetail;

    /**
     * Reports an analytics screen name only when the back stack shrinks, so the screen that
     * becomes visible after a pop is recorded again; pushes are not reported from here.
     */
    private final FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        // Last count seen by this listener; it starts at 0, so the first change can only be an
        // increase or no change.
        private int backStackCount;

        @Override
        public void onBackStackChanged() {
            FragmentManager fm = getSupportFragmentManager();
            int prevBackStackCount = this.backStackCount;
            int nextBackStackCount = fm.getBackStackEntryCount();

            // A count lower than the stored one means at least one entry was popped, whether by
            // the back key, moveToBackFragment or the inclusive pop in changeFragment.
            if (prevBackStackCount > nextBackStackCount) { // バックボタンを押した場合
                // 下に戻ったフラグメントのfragment
                int containerId = R.id.main_container;
                // The cast requires every fragment left in main_container to extend BaseFragment;
                // a null result, from an empty container, skips the report.
                BaseFragment fragment = (BaseFragment) fm.findFragmentById(containerId);
                if (fragment != null) {
                    sendGoogleAnalyticsScreenName(fragment.getScreenName());
                }
            }
            // Stored after every change, not only after pops, so the next comparison is always
            // against the latest count.
            this.backStackCount = nextBackStackCount;
        }
    };
    /**
     * Handlers fetched from ServiceLocator by endpoint. Each sync step overwrites its field before
     * requesting, and later steps such as getNewItems and the paging methods read the data the
     * earlier steps left in them.
     */
    private AdIdentifierHandler mAdIdentifierLogic;
    private CampaignSync mCampaignListLogic;
    private CampaignApplicationSync mCampaignApplicationLogic;
    private WarrantySync mWarrantyListLogic;
    private IndividualPromotionLoader mIndividualPromotionReceiptListLogic;
    private AgreementStateHandler mAgreementStatesLogic;
    private CouponListLoader mCouponListLogic;
    private ReceiptListSync mStartRangeKeyReceiptLogic;
    private OcrReceiptListHandler mStartRangeKeyOcrReceiptLogic;
    private ReceiptListHandler mReceiptLogic;
    private OcrReceiptSyncTask mOcrReceiptLogic;
    private OtherReceiptSyncTask mOtherReceiptListLogic;
    private MyStoreLoader mMyStoreListLogic;
    private NoticeSyncTask mNoticeListLogic;

    /**
     * @see ActivityResultContracts.RequestPermission
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), MainActivity::onNotificationPermissionResult
            );

    /**
     * Call Device Token API
     *
     * @param deviceToken Device Token
     */
    private void callDeviceTokenAPI(String deviceToken) {
        AppUtils.logDebug("start");
        // The handler is fetched under the DEVICE_TOKEN endpoint, and its listener moves on to
        // getAgreementStates. Status 0 and 2 continue the startup chain; any other status ends it
        // here with nothing further loaded.
        StoreSettingsLoader requester = (StoreSettingsLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.DEVICE_TOKEN);
        requester.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                // Status 0 and 2 take the same path here, as in every chain step of this class;
                // only other values stop the chain.
                if (status == 0) {
                    getAgreementStates();
                } else if (status == 2) {
                    getAgreementStates();
                } else {
                    return;
                }
            }
        };
        AppUtils.logDebug("start");
        RequestQueue requestQueue = requester.requestQueue;
        AppUtils.logDebug("start");
        Context context = requester.context;
        AppUtils.logDebug("start");
        DeviceTokenListener listener = new DeviceTokenListener(requester);
        AppUtils.logDebug("start");
        HashMap<String, String> params;
        // A null token sends the request with null params; init only calls this with a non-empty
        // token, so the map with token, device name and push platform is the usual case.
        if (deviceToken == null) {
            params = null;
        } else {
            params = new HashMap<>();
            params.put("deviceTokenRegid", deviceToken);
            params.put("deviceName", Build.DEVICE);
            params.put("pushPlatformName", "FCM");
        }
        // The request runs asynchronously on the handler's queue; DeviceTokenListener reports back
        // to the handler, whose listener then continues the chain.
        requestQueue.add(new DeviceTokenRequest(context, listener, params));
    }

    /**
     * Requests POST_NOTIFICATIONS only on Android 13 and later. It skips the request when the
     * permission is already granted or when the system says a rationale should be shown. The
     * launcher's result only reaches the static log method.
     */
    public void askNotificationPermission() {
        // This is only necessary for API level 33+ (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) return;
            // When a rationale is due, this method neither shows one nor asks, so the permission
            // stays undecided until a later call finds no rationale needed.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS))
                return;
            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Replaces the tab root rather than stacking a screen. It first clears the whole back stack,
     * then replaces main_container, so switching tabs never leaves earlier pushed screens behind.
     */
    private void changeFragment(Fragment fragment) {
        AppUtils.logDebug("start");
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager manager = getSupportFragmentManager();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, which also triggers
                // the back-stack listener's screen report.
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Runs the pops at once so that the replace below acts on the root fragment and
                // not on a stacked screen still waiting to be removed.
                getSupportFragmentManager().executePendingTransactions();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_container, fragment);
            // Allows the commit after onSaveInstanceState, such as when network callbacks finish
            // while the activity is stopped; any IllegalStateException still thrown is swallowed
            // below.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // Fragment transaction failures are ignored.
        }
    }

    /**
     * Called from onResume on later resumes; in this class it only writes a debug log.
     */
    private void checkAuth() {
        AppUtils.logDebug("start");
    }

    /**
     * HOMEボタン押下
     */
    private void displayHome() {
        // Reloads the Home tab through the full sync chain. getAgreementStates leads to
        // getReceipt(true), and that chain ends in getNewItems, which replaces the fragment with
        // Home, so this method does not change fragments itself.
        AppUtils.logDebug("start");
        this.isTappedNotOtherTab = false;
        mNeedUnlockPassLock = true;
        // Returns while a modal animation is running, so a second tap during a transition is
        // dropped. mNeedUnlockPassLock has already been set at that point.
        if (getOnAnimation()) {
            return;
        }
        resetBrightness();

        // In update-not-now mode, the Home tap stops after resetting brightness, and neither the
        // progress indicator nor the reload starts.
        if (!mIsDoUpdateNotNow) {
            showProgress();
            onNavBtnClick(NAV_BTN_TYPE_HOME);
            // The progress indicator shown above is dismissed by onVolleyEvent when a request
            // reports back.
            getAgreementStates();
        }
    }

    /**
     * Pops one pushed screen if there is any. At a tab root with an empty back stack, it asks
     * whether to quit the app.
     */
    private void doBack() {
        AppUtils.logDebug("start");
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            moveToBackFragment();
        } else {
            super.showFinishAppConfirmDialog();
        }
    }

    /**
     * Asks the server whether the user must agree to revised terms, but only once per foreground
     * session. The inForeground flag is cleared after the request is queued, so later calls in the
     * same session skip straight to getReceipt(true).
     */
    private void getAgreementStates() {
        SmartReceiptApplication app = (SmartReceiptApplication) getApplication();

        // inForeground is a flag on the application object; the code here only reads and clears
        // it.
        if (app.inForeground) {
            mAgreementStatesLogic = (AgreementStateHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.AGREEMENT_STATE);
            mAgreementStatesLogic.listener = new AbstractApiHandler.LogicEndListener() {
                @Override
                public void onLogicEnd(int status, Object object) {
                    // A non-null response whose seekAgreement is true opens the terms-revision
                    // modal. The receipt chain then runs anyway, so the data loads behind the
                    // modal.
                    if (status == 0 || status == 2) {
                        if (object != null) {
                            Boolean seekAgreement = ((AgreementStatesResponse) object).getSeekAgreement();
                            AppUtils.logDebug(seekAgreement ? "同意を求める必要あり" : "同意を求める必要なし");

                            if (seekAgreement) {
                                showModalView(ModalType.TERMS_REVISION);
                            }
                        }

                        // true lets getNewItems change the screen at the end of the chain, so this
                        // path always finishes on a deeplink, push destination or Home.
                        getReceipt(true);
                    }
                }
            };
            AppUtils.logDebug("start");
            RequestQueue requestQueue = mAgreementStatesLogic.requestQueue;
            AppUtils.logDebug("start");
            Context context = (Context) ServiceLocator.getInstance().context;
            AppUtils.logDebug("start");
            AgreementStatesListener listener = new AgreementStatesListener(mAgreementStatesLogic);
            requestQueue.add(new AgreementStatesRequest(context, listener));

            // Cleared as soon as the request is queued, not when it succeeds, so a failed request
            // is not retried until the flag is set again.
            app.inForeground = false;
        } else {
            // The agreement check was already done in this session, so the receipt chain starts
            // directly with screen transitions allowed.
            getReceipt(true);
        }
    }

    /**
     * Third step of the startup chain, after receipts. On status 0 or 2 it hands the same
     * isPermitTransition flag to coupons, then news, my stores, individual promotions, warranties,
     * other receipts and OCR receipts, in that fixed order.
     */
    private void getCampaign(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mCampaignListLogic = (CampaignSync) ServiceLocator.getInstance().getLogic(ApiEndpoint.CAMPAIGN_LIST);
        mCampaignListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getCoupon(isPermitTransition);
                } else if (status == 2) {
                    getCoupon(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mCampaignListLogic.request();
    }

    /**
     * The coupon data loaded here stays in mCouponListLogic.couponStore and is later compared with
     * the last-open date in getNewItems.
     */
    private void getCoupon(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mCouponListLogic = (CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        mCouponListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getNews(isPermitTransition);
                } else if (status == 2) {
                    getNews(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mCouponListLogic.requestCoupons();
    }

    /**
     * Follows my stores in the chain. It leaves its data in promotionStore, which getNewItems
     * reads for the badge, then continues to warranties.
     */
    private void getIndividualPromotionReceipt(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
        mIndividualPromotionReceiptListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getWarranty(isPermitTransition);
                } else if (status == 2) {
                    getWarranty(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mIndividualPromotionReceiptListLogic.requestPromotions();
    }

    /**
     * Follows news and continues to individual promotions; the chain is strictly sequential, so
     * one failing step with a status other than 0 or 2 stops every step after it.
     */
    private void getMyStores(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mMyStoreListLogic = (MyStoreLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MY_STORE_LIST);
        mMyStoreListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getIndividualPromotionReceipt(isPermitTransition);
                } else if (status == 2) {
                    getIndividualPromotionReceipt(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mMyStoreListLogic.requestMyStores();
    }

    /**
     * Follows coupons. noticeStore, filled here, is read by getNewItems through hasUpdatesSince.
     */
    private void getNews(final boolean isPermitTransition) {
        // お知らせリストAPI
        AppUtils.logDebug("start");
        mNoticeListLogic = (NoticeSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.NOTICE_LIST);
        mNoticeListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getMyStores(isPermitTransition);
                } else if (status == 2) {
                    getMyStores(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mNoticeListLogic.requestNotices();
    }

    /**
     * Final step of the chain. It needs every handler field assigned earlier in the chain, because
     * it reads their contexts and caches directly. It computes the new-item flags, then chooses
     * the screen. With isPermitTransition false, only the badge and a pending deeplink are
     * applied.
     */
    private void getNewItems(boolean isPermitTransition) {
        AppUtils.logDebug("start");

        // 領収書の最終オープン日時
        AppUtils.logDebug("start");
        // A null date, meaning the receipt list was never opened, leaves the query without a date
        // condition, so the single row returned is simply the first one in the sort order.
        Date receiptLastOpen = SharedPrefs.getDatePref(mReceiptLogic.context, "last_open_receipt");
        BaseSyncRepository repository = mReceiptLogic.receiptTable;
        Database select = new Database();
        ClassQuery<ReceiptFull> from = new ClassQuery<>(select, ReceiptFull.class);
        Query<ReceiptFull> where = new Query<>(from);
        // For example, with a last open at 10:00, only ReceiptFull rows with updateDate after
        // 10:00 are candidates, and at most one is kept.
        if (receiptLastOpen != null) {
            // Only receipts updated after the last open
            Condition condition = new Condition("updateDate");
            condition.operator = ">";
            condition.value = receiptLastOpen;
            where.addCondition(condition);
        }
        // Sorting by updateDate, then salesDate, then receiptId makes the single row picked by
        // limit 1 deterministic when dates tie.
        ArrayList<OrderBy> orders = new ArrayList<>();
        orders.add(new OrderBy("updateDate", false));
        orders.add(new OrderBy("salesDate", false));
        orders.add(new OrderBy("receiptId", true));
        where.orderBy = repository.buildOrderByClause(orders);
        where.limit = String.valueOf(1);
        // mNewReceipt holds that one receipt, or whatever toFullRecord gives for no match. The
        // push-code-0 branch below clears it.
        mNewReceipt = ReceiptConverter.toFullRecord((ReceiptFull) where.querySingle());

        // キャンペーンの最終オープン日時
        AppUtils.logDebug("start");
        Date campaignLastOpen = SharedPrefs.getDatePref(mCampaignListLogic.context, "last_open_otoku");
        // Campaigns, coupons, promotions and news all compare with the same "last_open_otoku"
        // date, so opening the otoku tab is the one event that resets all four flags.
        mHasNewCampaign = mCampaignListLogic.campaignCache.hasChangesSince(campaignLastOpen);

        // クーポンの最終オープン日時
        AppUtils.logDebug("start");
        Date couponLastOpen = SharedPrefs.getDatePref(mCouponListLogic.context, "last_open_otoku");
        mHasNewCoupon = mCouponListLogic.couponStore.hasChangesSince(couponLastOpen);

        // 個別プロモーション領収書の最終オープン日時
        AppUtils.logDebug("start");
        Date promotionLastOpen = SharedPrefs.getDatePref(mIndividualPromotionReceiptListLogic.context, "last_open_otoku");
        boolean hasNewIndividualPromotionReceipt = mIndividualPromotionReceiptListLogic.promotionStore.hasChangesSince(promotionLastOpen);
        Boolean.toString(hasNewIndividualPromotionReceipt);
        mHasNewIndividualPromotionReceipt = hasNewIndividualPromotionReceipt;

        // ニュースの最終オープン日時
        AppUtils.logDebug("start");
        Date newsLastOpen = SharedPrefs.getDatePref(mNoticeListLogic.context, "last_open_otoku");
        mHasNewNews = mNoticeListLogic.noticeStore.hasUpdatesSince(newsLastOpen);

        // Re-read from the intent because onNewIntent stores the latest deeplink in the
        // "destination" extra. The extra is removed after use so a later reload does not repeat
        // the jump.
        deeplinkData = getIntent().getStringExtra("destination");
        // Badge-only path, used by init(false) after a version check. The current screen is kept
        // unless a deeplink is waiting, and the push code is ignored here.
        if (!isPermitTransition) {
            // バッジ表示
            setNewBadge();
            if (!StringUtils.isEmpty(deeplinkData)) {
                this.setDeeplinkTransition(deeplinkData);
                deeplinkData = null;
                getIntent().removeExtra("destination");
            }
            return;
        }
        // A deeplink takes priority over a push code; mPushCode is not cleared here, so it stays
        // set until onResume reads the intent again.
        if (!StringUtils.isEmpty(deeplinkData)) {
            this.setDeeplinkTransition(deeplinkData);
            deeplinkData = null;
            getIntent().removeExtra("destination");
            return;
        }

        // No push code: open Home. Under update-not-now, every tab is disabled so only the Home
        // screen is usable.
        if (TextUtils.isEmpty(mPushCode)) {
            mCurrentMode = NAV_BTN_TYPE_HOME;
            // Home is the landing screen in this branch, so the flag for showing the unlock screen
            // is raised with it.
            mNeedUnlockPassLock = true; // Display unlock screen

            // Display first fragment
            changeFragment(HomeFragment.newInstance(mIsDoUpdateNotNow));

            // HomeFragment already received mIsDoUpdateNotNow above; here the same flag decides
            // whether the tab bar stays usable.
            if (mIsDoUpdateNotNow) {
                // All nav buttons are disabled.
                initComponents(NAV_BTN_TYPE_ALL);
            } else {
                initComponents(NAV_BTN_TYPE_HOME);
            }
            return;
        }
        // プッシュ通知でページ遷移
        // バッジ非表示
        LinearLayout layout = mNavOtokuBtn.findViewById(R.id.nav_icon_new_badge);
        // mPushCode must be a decimal integer string, since Integer.valueOf throws on anything
        // else. These branches add the fragment with add instead of changeFragment, so the back
        // stack is not cleared first.
        switch (Integer.valueOf(mPushCode)) {
            // Codes 1 to 3 are passed unchanged to OtokuFragment. The otoku badge is hidden with
            // INVISIBLE, because the user lands on that tab directly.
            case 1:
            case 2:
            case 3:
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                ft2.add(R.id.main_container, OtokuFragment.newInstance(mPushCode));
                ft2.commitAllowingStateLoss();
                initComponents(NAV_BTN_TYPE_OTOKU);
                mPushCode = null;
                layout.setVisibility(View.INVISIBLE);
                break;

            // Code 0 opens the receipt list. mNewReceipt is cleared because the user is taken to
            // the receipts already.
            case 0:
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.main_container, ReceiptListFragment.newInstance(""));
                ft.commitAllowingStateLoss();
                initComponents(NAV_BTN_TYPE_RECEIPT);
                mPushCode = null;
                mNewReceipt = null;

                break;
            // Any other number opens Home and passes the code through to HomeFragment, which
            // decides what to show for it.
            default:
                mHomeFragment = HomeFragment.newInstance(mIsDoUpdateNotNow, mPushCode);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft3 = fm.beginTransaction();
                ft3.add(R.id.main_container, mHomeFragment);
                ft3.commitAllowingStateLoss();
                initComponents(NAV_BTN_TYPE_HOME);
                mPushCode = null;
                mNeedUnlockPassLock = true;
                break;
        }
        // Removes the push extra only after a push transition, so the same code is not replayed on
        // the next onResume. The branches above that returned early leave it in place.
        getIntent().removeExtra("destination_code");
    }

    /**
     * Last sync step. On status 0 or 2 it first runs getNewItems to show the screen, then starts
     * paging for any remaining pages. Receipt paging takes priority, and OCR paging runs only when
     * the receipt list has no next key.
     */
    private void getOcrReceipt(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mOcrReceiptLogic = (OcrReceiptSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.OCR_RECEIPT_LIST);
        mOcrReceiptLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    // Runs before paging, so the first screen appears with the first page of data
                    // while further pages load in the background.
                    getNewItems(isPermitTransition);
                    // getLastEvaluatedKey is non-null when the receipt list API has more pages to
                    // fetch.
                    if (mReceiptLogic.getLastEvaluatedKey() != null) {
                        getStartRangeKeyReceipt(isPermitTransition);
                    } else if (mOcrReceiptLogic.getSavedRangeKey() != null) {
                        getStartRangeKeyOcrReceipt(isPermitTransition);
                    }
                } else if (status == 2) {
                    getNewItems(isPermitTransition);
                    if (mReceiptLogic.getLastEvaluatedKey() != null) {
                        getStartRangeKeyReceipt(isPermitTransition);
                    } else if (mOcrReceiptLogic.getSavedRangeKey() != null) {
                        getStartRangeKeyOcrReceipt(isPermitTransition);
                    }
                } else {
                    return;
                }
            }
        };
        mOcrReceiptLogic.requestReceipts();
    }

    private void getOtherReceipt(final boolean isPermitTransition) {
        // 他領収書リストAPI
        AppUtils.logDebug("start");
        mOtherReceiptListLogic = (OtherReceiptSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.OTHER_RECEIPT_LIST);
        mOtherReceiptListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getOcrReceipt(isPermitTransition);
                } else if (status == 2) {
                    getOcrReceipt(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mOtherReceiptListLogic.requestOtherReceipts();
    }

    /**
     * Second step of the chain, and its entry point from init(false) and getAgreementStates. The
     * receipt list loaded here is what getNewItems queries and what getOcrReceipt pages through.
     */
    private void getReceipt(final boolean isPermitTransition) {
        // 領収書リストAPI
        AppUtils.logDebug("start");
        mReceiptLogic = (ReceiptListHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.RECEIPT_LIST);
        mReceiptLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getCampaign(isPermitTransition);
                } else if (status == 2) {
                    getCampaign(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mReceiptLogic.fetchReceipts();
    }

    /**
     * Pulls OCR receipt pages one request at a time. The listener requests again after every
     * status-0 result while getSavedRangeKey stays non-null, and stops on status 2, on other
     * statuses, or when the key becomes null.
     */
    private void getStartRangeKeyOcrReceipt(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mStartRangeKeyOcrReceiptLogic = (OcrReceiptListHandler) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.START_RANGE_KEY_OCR_RECEIPT);
        mStartRangeKeyOcrReceiptLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                // Status 2 is accepted but never fetches another page, so it always ends the loop.
                if (status == 0 || status == 2) {
                    if ((mOcrReceiptLogic.getSavedRangeKey() != null)
                            && status != 2) {
                        mStartRangeKeyOcrReceiptLogic.fetchOcrReceipts();
                    }
                }
            }
        };
        // The first page request; the listener set above is reused on the same handler instance
        // for every later page.
        mStartRangeKeyOcrReceiptLogic.fetchOcrReceipts();
    }

    /**
     * Pulls remaining receipt-list pages with the same loop shape as the OCR paging. When the
     * receipt key runs out or status 2 arrives, it passes on to OCR paging if an OCR key is saved,
     * so the two lists are paged one after the other.
     */
    private void getStartRangeKeyReceipt(final boolean isPermitTransition) {
        AppUtils.logDebug("start");
        mStartRangeKeyReceiptLogic = (ReceiptListSync) ServiceLocator.getInstance().getLogic(ApiEndpoint.START_RANGE_KEY_RECEIPT);
        mStartRangeKeyReceiptLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                // For example, with three pages left, the first two results have a key and status
                // 0, so another request is made each time. The third clears the key and hands over
                // to the OCR paging.
                if (status == 0 || status == 2) {
                    if ((mReceiptLogic.getLastEvaluatedKey() != null)
                            && status != 2) {
                        mStartRangeKeyReceiptLogic.request();
                    } else if (mOcrReceiptLogic.getSavedRangeKey() != null) {
                        getStartRangeKeyOcrReceipt(isPermitTransition);
                    }
                }
            }
        };
        mStartRangeKeyReceiptLogic.request();
    }

    /**
     * Follows individual promotions and continues to other receipts. The warranty data itself is
     * not read in this class.
     */
    private void getWarranty(final boolean isPermitTransition) {
        // 保証リストAPI
        AppUtils.logDebug("start");
        mWarrantyListLogic = (WarrantySync) ServiceLocator.getInstance().getLogic(ApiEndpoint.WARRANTY_LIST);
        mWarrantyListLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                if (status == 0) {
                    getOtherReceipt(isPermitTransition);
                } else if (status == 2) {
                    getOtherReceipt(isPermitTransition);
                } else {
                    return;
                }
            }
        };
        mWarrantyListLogic.request();
    }

    /**
     * Only logs whether notifications are allowed; the permission launcher's callback reaches this
     * through onNotificationPermissionResult.
     */
    private static void logNotificationPermission(final Boolean isGranted) {
        String msg = isGranted ? "Your app can post notifications." : "Your app will not show notifications.";
        AppUtils.logDebug(msg);
    }

    /**
     * When the nav button is pressed.
     */
    private void onNavBtnClick(int mode) {
        // Exists so that taps update the tab highlight and mCurrentMode before the new fragment
        // loads; it adds nothing beyond setNavBtnState.
        AppUtils.logDebug("start");
        setNavBtnState(mode);
    }

    /**
     * When the Click Event of the navigate button is defined.
     *
     * @param mode Fragment Switch Mode
     */
    private void initComponents(int mode) {
        // Installs fresh click listeners on all four tabs each time it is called, replacing the
        // previous ones. It refreshes the badge unless in update-not-now mode, then marks the
        // given mode active. Every screen-choosing path calls it, so it also serves as the setter
        // for the tab state.
        AppUtils.logDebug("start");
        // Home button
        mNavHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode check comes first, so tapping the already active Home tab sends no
                // analytics event and does not reload.
                if (mCurrentMode == NAV_BTN_TYPE_HOME) {
                    return;
                }
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_navi),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_home));

                displayHome(); // Home button
            }
        });

        // Receipt button
        mNavReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logDebug("start");
                // Every tab except Other clears isTappedNotOtherTab, even when the tap is then
                // ignored because the tab is already active.
                isTappedNotOtherTab = false;
                if (mCurrentMode == NAV_BTN_TYPE_RECEIPT) {
                    return;
                }
                // Ignores taps while a modal animation runs, so a fragment swap cannot start in
                // the middle of a transition.
                if (getOnAnimation()) {
                    return;
                }
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_navi),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_receipt));

                resetBrightness();

                // The progress indicator shown here is left for the new fragment or a network
                // event to dismiss; this handler does not dismiss it.
                if (!mIsDoUpdateNotNow) {
                    onNavBtnClick(NAV_BTN_TYPE_RECEIPT);

                    showProgress();
                    changeFragment(ReceiptListFragment.newInstance(""));
                }
            }
        });

        // Otoku button
        mNavOtokuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logDebug("start");
                isTappedNotOtherTab = false;
                if (mCurrentMode == NAV_BTN_TYPE_OTOKU) {
                    return;
                }
                if (getOnAnimation()) {
                    return;
                }
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_navi),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_otoku));

                resetBrightness();

                // Hide badges
                LinearLayout layout = mNavOtokuBtn.findViewById(R.id.nav_icon_new_badge);
                // Hidden with GONE, unlike the INVISIBLE used for push transitions, so the badge
                // stops taking layout space until setNewBadge shows it again.
                layout.setVisibility(View.GONE);

                if (!mIsDoUpdateNotNow) {
                    onNavBtnClick(NAV_BTN_TYPE_OTOKU);

                    // show progress
                    showProgress();
                    changeFragment(OtokuFragment.newInstance(""));
                }
            }
        });

        // Other Button
        mNavOtherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logDebug("start");
                // Set before the mode and animation checks, so it is true even when the tap on
                // Other is ignored.
                isTappedNotOtherTab = true;
                if (mCurrentMode == NAV_BTN_TYPE_OTHER) {
                    return;
                }
                if (getOnAnimation()) {
                    return;
                }
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_navi),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_other));

                resetBrightness();
                if (!mIsDoUpdateNotNow) {
                    onNavBtnClick(NAV_BTN_TYPE_OTHER);
                    changeFragment(OtherFragment.newInstance());
                }
            }
        });

        // In update-not-now mode the badge keeps whatever visibility it had, since the new-item
        // flags are not trusted to be loaded.
        if (!mIsDoUpdateNotNow) {
            setNewBadge();
        }
        // Any value other than the four tab types, in practice NAV_BTN_TYPE_ALL, disables every
        // tab.
        setNavBtnState(mode);
    }

    /**
     * Lets other classes reach the current activity without a reference; it returns null when no
     * instance has been created.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Pops one entry only when there is one, so calling this at a tab root does nothing apart from
     * the log.
     */
    public void moveToBackFragment() {
        AppUtils.logDebug("start");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            resetBrightness();
            FragmentManager manager = getSupportFragmentManager();
            // Asynchronous pop; the back-stack listener records the revealed screen once it
            // completes.
            manager.popBackStack();
        }
    }

    /**
     * Pushes a screen above the current one with an open transition and a back-stack entry, so the
     * back key or moveToBackFragment returns to it. changeFragment clears all such entries.
     */
    public void moveToNextFragment(Fragment fragment) {
        AppUtils.logDebug("start");
        resetBrightness();
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(R.id.main_container, fragment);
            ft.addToBackStack(null);
            // A plain commit throws IllegalStateException after onSaveInstanceState; the catch
            // below drops the push in that case.
            ft.commit();
        } catch (Exception e) {
            // Fragment transaction failures are ignored.
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.logDebug("start");

        super.onCreate(savedInstanceState);

        // isInitialize makes the first onResume call init(true) instead of the version check; the
        // network-error dialog flag is reset for the new activity.
        isInitialize = true;
        mNeedUnlockPassLock = false;
        isAlreadyShowNetworkErrorDialog = false;

        Intent intent = getIntent();
        // Read before the layout is built, so the first tab setup already knows whether tab
        // switching must be disabled.
        mIsDoUpdateNotNow = intent.getBooleanExtra("key_do_update_not_now", false);
        setContentView(R.layout.activity_main);
        mNavHomeBtn = findViewById(R.id.home_nav_home_btn);
        mNavReceiptBtn = findViewById(R.id.home_nav_receipt_btn);
        mNavOtokuBtn = findViewById(R.id.home_nav_otoku_btn);
        mNavOtherBtn = findViewById(R.id.home_nav_other_btn);

        // Set to each tab.
        mNavHomeBtn.setInactiveState(R.drawable.navigation_bar_home_off, R.string.nav_button_home);
        mNavReceiptBtn.setInactiveState(R.drawable.navigation_bar_receipt_off, R.string.nav_button_receipt);
        mNavOtokuBtn.setInactiveState(R.drawable.navigation_bar_otoku_off, R.string.nav_button_otoku);
        mNavOtherBtn.setInactiveState(R.drawable.navigation_bar_other_off, R.string.nav_button_other);

        // Whether the previous screen reported a network error.
        mIsNetworkError = intent.getBooleanExtra("key_is_network_error", false);

        // Registered on every onCreate. The listener keeps its own count, so a recreated activity
        // gets a new listener starting from 0.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);

        // Published only after the layout and tab views exist, so getInstance callers can use
        // them.
        instance = this;

        // A launch with an action, for example a VIEW deeplink, goes through the same path as a
        // later onNewIntent, copying the URI into the "destination" extra before onResume reads
        // it.
        if (getIntent().getAction() != null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onCheckAppVersionComplete(boolean isForceUpdate, boolean isNeedingUpdate) {
        // Callback for checkAppVersion, started from onResume on later resumes.
        AppUtils.logDebug("start. isNeedUpdate : " + isForceUpdate + " isDoUpdate : " + isNeedingUpdate);
        // A forced update that the user did not take puts the app into update-not-now mode: Home
        // is shown and every tab is disabled.
        if (isForceUpdate && !isNeedingUpdate) {
            mIsDoUpdateNotNow = true;
            changeFragment(HomeFragment.newInstance(mIsDoUpdateNotNow));
            setNavBtnState(NAV_BTN_TYPE_ALL);
        } else if (isForceUpdate && isNeedingUpdate) {
            mIsDoUpdateNotNow = false;
        } else {
            // With no forced update: leaving update-not-now mode runs the full startup with token
            // registration and screen change. Otherwise init(false) refreshes data and badges
            // without moving the user.
            if (mIsDoUpdateNotNow) {
                mIsDoUpdateNotNow = false;
                init(true);
            } else {
                init(false);
            }
        }
    }

    /**
     * Closes the innermost visible layer first: sub-sub modal, then sub modal, then modal, and
     * only then the fragment back stack. A container counts as open whenever it is not GONE.
     */
    @Override
    public void onBackKeyDown() {
        AppUtils.logDebug("start");
        super.onBackKeyDown();

        if (currentSubSubModalView != null && currentSubSubModalView.getVisibility() != View.GONE) {
            closeSubSubModalWindow();
        } else if (currentSubModalView != null && currentSubModalView.getVisibility() != View.GONE) {
            closeSubModalWindow();
        } else if (currentModalView != null && currentModalView.getVisibility() != View.GONE) {
            // Leaving the modal layer clears the passcode flag even if the modal below does not
            // close, for example when only web history goes back.
            if (true == isShowingPassCodeInputView) {
                isShowingPassCodeInputView = false;
            }
            ImageView closeBtn = (ImageView) currentModalView.findViewById(R.id.dialog_header_close_button);
            // The first child of the modal container decides the behaviour: a modal holding
            // external_web_view steps back through its browsing history before it is allowed to
            // close.
            if (currentModalView.getChildAt(0) != null
                    && currentModalView.getChildAt(0).findViewById(R.id.external_web_view) != null) { // Modal base
                WebView webView = (WebView) ((ModalWebView) currentModalView.getChildAt(0)).findViewById(R.id.external_web_view);
                // For example, after following two links inside the modal, two back presses walk
                // the history, and the third closes the modal if its close button is visible.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (closeBtn != null && closeBtn.getVisibility() == View.VISIBLE) {
                    closeModalView(false);
                }
            } else if (closeBtn != null && closeBtn.getVisibility() == View.VISIBLE) {
                isShownMonthFragment = false;
                closeModalView(false);
            }

        } else {
            doBack();
        }
    }

    @Override
    public void onDestroy() {
        AppUtils.logDebug("start");
        super.onDestroy();
    }

    /**
     * For initialization of Application
     *
     * @param shouldRegisterToken whether the device token is registered first
     */
    private void init(boolean shouldRegisterToken) {
        // Entry point for loading data, called from onResume on first start and from
        // onCheckAppVersionComplete. The remember-me cookie decides between the sync chain and the
        // tutorial. With shouldRegisterToken true, the chain goes through the device token and
        // agreement steps and then changes the screen. With false, it starts at receipts and only
        // updates badges.
        AppUtils.logDebug("start");
        showProgress();

        // Check Login
        String cookieValue = CookieUtils.getCookieValue(getApplicationContext(), CookieKey.KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE);
        AppUtils.logDebug("cookies_key_spring_security_remember_me_cookie : " + (TextUtils.isEmpty(cookieValue) ? "none" : "present"));

        // The cookie is read a second time for the check; both reads use the same key, so the
        // logged result matches the branch taken.
        if (!TextUtils.isEmpty(CookieUtils.getCookieValue(getApplicationContext(), CookieKey.KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE))) {
            // When there is Cookie information.
            // For receipt listing information and other APIs should be called in this case (for Home)
            if (shouldRegisterToken) {
                // Register Device Token
                String notificationToken = SharedPrefs.getFcmRegistrationId(getApplicationContext());
                // An empty stored push token skips registration but still runs the agreement check
                // and the full chain.
                if (!TextUtils.isEmpty(notificationToken)) {
                    callDeviceTokenAPI(notificationToken);
                } else {
                    // Get Agreement State API
                    getAgreementStates();
                }
            } else {
                // Skips both the device token and the agreement check and refreshes the data
                // without changing the screen.
                getReceipt(false);
            }
        } else {
            // Without the cookie, the tutorial screen is shown.
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("key_from_main", true);
            // Push and deeplink destinations are copied to TutorialActivity so they can be
            // followed after the user logs in.
            String destinationCode = getIntent().getStringExtra("destination_code");
            if (!TextUtils.isEmpty(destinationCode)) {
                intent.putExtra("destination_code", destinationCode);
            }
            String destination = getIntent().getStringExtra("destination");
            if (!TextUtils.isEmpty(destination)) {
                intent.putExtra("destination", destination);
            }
            intent.putExtra("key_from_main", true);
            startActivity(intent);
            // finish removes this activity, so no sync request is made without the cookie.
            finish();
        }
    }

    /**
     * Shows the screen matching the deeplink.
     *
     * @param deeplink deeplink URI as a string
     */
    private void setDeeplinkTransition(String deeplink) {
        // Picks the screen by substring match in a fixed order, and the first match wins. For
        // example, a link whose path contains both "/home" and "/news" opens Home, because "/home"
        // is tested first. Links matching nothing open Home.
        Uri uri = Uri.parse(deeplink);
        // The Home branch falls through to the initComponents call at the end; every other
        // fragment branch sets its own tab and returns.
        if (deeplink.contains("/home")) {
            changeFragment(HomeFragment.newInstance(mIsDoUpdateNotNow));
        } else if (deeplink.contains("/receipt")) {
            changeFragment(ReceiptListFragment.newInstance(""));
            initComponents(NAV_BTN_TYPE_RECEIPT);
            // The values given to OtokuFragment for coupon, campaign, news and stamp are passed as
            // they stand, and OtokuFragment interprets them.
            return;
        } else if (deeplink.contains("/coupon")) {
            changeFragment(OtokuFragment.newInstance("1"));
            initComponents(NAV_BTN_TYPE_OTOKU);
            return;
        } else if (deeplink.contains("/campaign")) {
            changeFragment(OtokuFragment.newInstance("2"));
            initComponents(NAV_BTN_TYPE_OTOKU);
            return;
        } else if (deeplink.contains("/stamp")) {
            changeFragment(OtokuFragment.newInstance("4"));
            initComponents(NAV_BTN_TYPE_OTOKU);
            return;
        } else if (deeplink.contains("/news")) {
            changeFragment(OtokuFragment.newInstance("3"));
            initComponents(NAV_BTN_TYPE_OTOKU);
            return;
        } else if (deeplink.contains("/selfmedication")) {
            // The Other tab becomes the root first, and the web screen is pushed on top with a
            // back-stack entry, so the back key returns to the Other tab.
            String url = getString(R.string.web_address) + getString(R.string.url_send_selfmedication_search);
            changeFragment(OtherFragment.newInstance());
            CustomizedWebViewFragment fragment = CustomizedWebViewFragment.newInstanceWithFullUrl(
                    CustomizedWebViewFragment.ScreenType.OTHER_EXPORT_SELFMEDICATION_DATA, url);
            // changeFragment's commit is still pending when this push is made; both run in order
            // on the fragment manager, so the pushed screen lands above the new root.
            moveToNextFragment(fragment);
            initComponents(NAV_BTN_TYPE_OTHER);
            return;
        } else if (deeplink.contains("/settlement")) {
            changeFragment(OtherFragment.newInstance());
            CustomizedWebViewFragment fragment = CustomizedWebViewFragment.newInstanceWithFullUrl(
                    CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                    getString(R.string.js_location_component_id_to_settlement_top));
            moveToNextFragment(fragment);
            initComponents(NAV_BTN_TYPE_OTHER);
            return;
        } else if (deeplink.contains("/cooperationintro")) {
            // Builds the cooperation page URL from the deeplink's query. The application id is
            // always appended, while the temporary token, state and point card number are appended
            // only when present and non-empty.
            StringBuffer url = new StringBuffer();
            url.append(getString(R.string.web_address));
            url.append(getString(R.string.url_cooperation_introduction));
            url.append("?");
            url.append(getString(R.string.param_cooperative_application_id));
            url.append(Uri.encode(uri.getQueryParameter(getString(R.string.js_location_cooperative_application_id))));
            String temporaryToken = uri.getQueryParameter(getString(R.string.js_location_temporary_token));
            // Each optional part starts with "&" because the required application id already
            // follows the "?".
            if (StringUtils.isNotEmpty(temporaryToken)) {
                url.append("&");
                url.append(getString(R.string.param_temporary_token));
                url.append(Uri.encode(temporaryToken));
            }
            String state = uri.getQueryParameter(getString(R.string.js_location_state));
            if (StringUtils.isNotEmpty(state)) {
                url.append("&");
                url.append(getString(R.string.param_state));
                url.append(Uri.encode(state));
            }
            String pointcardNo = uri.getQueryParameter(getString(R.string.js_location_pointcard_no));
            if (StringUtils.isNotEmpty(pointcardNo)) {
                url.append("&");
                url.append(getString(R.string.param_pointcard_no));
                url.append(Uri.encode(pointcardNo));
            }
            // Reuses the modal container if one is already tracked; otherwise it looks up
            // R.id.modal_view.
            if (currentModalView == null) {
                currentModalView = findViewById(R.id.modal_view);
            }
            currentModalView.addView(new ModalWebView(this, url.toString(), ModalType.COOPERATION_INTRODUCTION));
            currentModalView.startAnimation(inAnimation);
            currentModalView.setVisibility(View.VISIBLE);
            // Home is added without clearing the back stack, so it sits beneath the modal that was
            // just opened.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_container, HomeFragment.newInstance(mIsDoUpdateNotNow));
            ft.commitAllowingStateLoss();
        } else {
            // The digital passport URL carries three query values copied from the deeplink, each
            // URI-encoded, and the modal opens over Home. Any other unmatched link just opens
            // Home.
            if (deeplink.contains("/digitalpassport")) {
                StringBuffer url = new StringBuffer();
                url.append(getString(R.string.web_address));
                url.append(getString(R.string.url_digital_passports));
                url.append(getString(R.string.url_digital_passports_intro));
                url.append("?");
                url.append(getString(R.string.param_digital_passport_id));
                url.append("=");
                url.append(Uri.encode(uri.getQueryParameter(getString(R.string.param_digital_passport_id))));
                url.append("&");
                url.append(getString(R.string.param_digital_passport_company_id));
                url.append("=");
                url.append(Uri.encode(uri.getQueryParameter(getString(R.string.param_digital_passport_company_id))));
                url.append("&");
                url.append(getString(R.string.param_digital_passport_shop_id));
                url.append("=");
                url.append(Uri.encode(uri.getQueryParameter(getString(R.string.param_digital_passport_shop_id))));
                showModalViewWithURL(ModalType.DIGITAL_PASSPORTS, url.toString());
            }
            changeFragment(HomeFragment.newInstance(mIsDoUpdateNotNow));
        }
        // Reached by the Home, cooperation-introduction and fallback branches, all of which show
        // Home under the tab bar.
        initComponents(NAV_BTN_TYPE_HOME);
    }

    /**
     * After login the app restarts from SplashActivity. This activity plays the modal's exit
     * animation and then finishes, which requires a modal container to be tracked at that point.
     */
    @Subscribe
    public void onLogin(LoginCompletedEvent event) {
        AppUtils.logDebug("start");
        Intent intent = new Intent(this, SplashActivity.class);

        startActivity(intent);
        currentModalView.startAnimation(outAnimation);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppUtils.logDebug("start");

        // 外部アプリからのdeeplink遷移
        deeplinkUri = intent.getData();
        // Without data in the new intent, the previous deeplinkData, possibly null, is written
        // back, so an unused deeplink is kept.
        if (deeplinkUri != null)
            deeplinkData = deeplinkUri.toString();
        // The deeplink travels as the "destination" extra so that onResume, getNewItems and the
        // tutorial handoff all read it from one place.
        intent.putExtra("destination", deeplinkData);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");
        super.onPause();
    }

    /**
     * Central result handler for API calls; every event dismisses the progress indicator first.
     */
    @Subscribe
    public void onVolleyEvent(VolleyEvent event) {
        AppUtils.logDebug("start");
        AppUtils.logDebug(event.getEventType().toString() + " : " + event.getStatusCode());
        dismissProgress();
        switch (event.getEventType()) {
            case SUCCESS:
                // A success clears the guard, so the next connection failure can show its network
                // error dialog again.
                isAlreadyShowNetworkErrorDialog = false;
                break;
            // An authentication failure sends the user to the tutorial with the pending push and
            // deeplink destinations, as init does when there is no cookie.
            case AUTH_ERROR: {
                // Back to the tutorial screen, keeping the transition destination.
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("key_from_main", true);
                String destinationCode = getIntent().getStringExtra("destination_code");
                if (!TextUtils.isEmpty(destinationCode)) {
                    intent.putExtra("destination_code", destinationCode);
                }
                String destination = getIntent().getStringExtra("destination");
                if (!TextUtils.isEmpty(destination)) {
                    intent.putExtra("destination", destination);
                }
                startActivity(intent);
                finish();
                break;
            }
            case API_ERROR:
                // Status 503 shows the maintenance dialog and 404 the old-API-version dialog; any
                // other status shows the generic system error.
                if (event.getStatusCode() == 503) {
                    showMaintenanceDialog();
                    break;
                }
                if (event.getStatusCode() == 404) {
                    showOldApiVersionDialog();
                    break;
                }
                showSystemErrorDialog();
                break;
            // ERROR shows the network error dialog; the false argument is passed to the base class
            // unchanged.
            case ERROR:
                showNetworkErrorDialog(false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the tutorial screen.
     *
     * @param event
     */
    @Subscribe
    public void onChangedPassword(CloseAllModalsEvent event) {
        // Despite the name, it reacts to CloseAllModalsEvent by going back to the tutorial. Unlike
        // the auth-error path, it carries no destination extras.
        AppUtils.logDebug("start");
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        intent.putExtra("key_from_main", true);
        startActivity(intent);
        finish();
    }

    // region Modal
    @Subscribe
    public void onToRegistFromLogin(LoginStateEvent event) {
        AppUtils.logDebug("start");
        // Only eventType 2 opens phone registration, shown in the external view container above
        // the main screen; other values are ignored here.
        if (event.eventType == 2) {
            RegistrationWithPhoneFragment fragment = RegistrationWithPhoneFragment.newInstance(R.id.main_external_view_container);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_external_view_container, fragment);
            transaction.commit();

            FrameLayout fl = findViewById(R.id.main_external_view_container);
            fl.startAnimation(inAnimation);
            fl.setVisibility(View.VISIBLE);
            // showingRegistrationFragment is a base-class flag recording that the registration
            // overlay is visible.
            showingRegistrationFragment = true;
        }
    }

    /**
     * @param receiptId 領収書ID
     */
    public void showCampaignListModalWindow(final String receiptId) {
        // Loads the campaigns the user can apply to for one receipt, then shows them in the main
        // modal. The tracked modal is cleared first, so the old reference is not used while the
        // request is in flight.
        AppUtils.logDebug("start");
        showProgress();
        currentModalView = null;
        mCampaignApplicationLogic = (CampaignApplicationSync) ServiceLocator.getInstance().getLogic(ApiEndpoint.CAMPAIGN_APPLICATION);
        mCampaignApplicationLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int status, Object object) {
                // Status 0 and 2 both build the same list view from the data filtered by
                // receiptId; other statuses show no modal.
                if (status == 0) {
                    // Acquire the data filtered by receiptId.
                    List campaigns = mCampaignApplicationLogic.findCampaignsByReceipt(receiptId);
                    // The container is looked up again when the response arrives, because the
                    // tracked reference was set to null before the request.
                    currentModalView = findViewById(R.id.modal_view);
                    currentModalView.addView(new CampaignListView(MainActivity.this, receiptId, campaigns));
                    dismissProgress();
                    currentModalView.startAnimation(inAnimation);
                    currentModalView.setVisibility(View.VISIBLE);

                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt),
                            getString(R.string.ga_action_tap),
                            getString(R.string.ga_label_apply_campaign));
                } else if (status == 2) {
                    List campaigns = mCampaignApplicationLogic.findCampaignsByReceipt(receiptId);
                    currentModalView = findViewById(R.id.modal_view);
                    currentModalView.addView(new CampaignListView(MainActivity.this, receiptId, campaigns));
                    dismissProgress();
                    currentModalView.startAnimation(inAnimation);
                    currentModalView.setVisibility(View.VISIBLE);

                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_receipt),
                            getString(R.string.ga_action_tap),
                            getString(R.string.ga_label_apply_campaign));
                } else {
                    return;
                }
            }
        };
        mCampaignApplicationLogic.request(receiptId);
    }

    /**
     * @param catalog   個別プロモーション(デジタルポイントカード)カタログ
     * @param isChecked
     */
    public PromotionReceiptDetailView showIndividualPromotionReceiptDetailModalWindow(final CouponListItemModel catalog, final boolean isChecked) {
        AppUtils.logDebug("start");
        StringBuffer url = new StringBuffer();
        url.append(this.getString(R.string.web_address));
        url.append(this.getString(R.string.url_individual_promotion_receipt_detail));
        // The detail URL is the web address, then the detail path, then the coupon id of the
        // catalog entry.
        url.append(String.valueOf(catalog.coupon.couponId));

        if (currentModalView == null) {
            currentModalView = findViewById(R.id.modal_view);
        }

        PromotionReceiptDetailView modal = new PromotionReceiptDetailView(this, url.toString(), catalog);
        // The check box is found only after the modal view has been added, since the lookup
        // searches the container's children.
        currentModalView.addView(modal);
        ((CheckBox) currentModalView.findViewById(R.id.individual_promotion_receipt_use_check_box)).setChecked(isChecked);
        // 枠外をクリックすると消える
        FrameLayout bg = currentModalView.findViewById(R.id.dialog_header_background);
        // Tapping the header background closes the modal, so a tap outside the dialog dismisses
        // it.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon), getString(R.string.ga_action_tap), getString(R.string.ga_label_detail_close));
                closeModalView(false);
            }
        });
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
        return modal;
    }

    /**
     * Shows the terms revision detail in a sub modal.
     */
    @Subscribe
    public void termsRevisionDetail(TermsRevisionEvent event) {
        // Opens the URL from the event in the sub modal, on top of the terms-revision modal, so
        // closing it returns to the terms screen.
        AppUtils.logDebug("start");
        currentSubModalView = findViewById(R.id.sub_modal_view);
        ModalWebView modal = new ModalWebView(this, event.url, event.type);
        currentSubModalView.addView(modal);

        final String url = event.url;
        final ImageView closeBtn = currentSubModalView.findViewById(R.id.dialog_header_close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only URLs ending in the hold-back path log an extra analytics event when closed;
                // all of them close the sub modal.
                if (url.endsWith(getString(R.string.url_resign_hold_back))) {
                    sendGoogleAnalyticsEvent(getString(R.string.ga_category_other),
                            getString(R.string.ga_action_tap),
                            getString(R.string.ga_label_resign_holdback_close));
                }
                closeSubModalWindow();
            }
        });
        closeBtn.setVisibility(View.VISIBLE);
        currentSubModalView.startAnimation(inAnimation);
        currentSubModalView.setVisibility(View.VISIBLE);
    }
    //endregion

    /**
     * キャンペーン詳細を表示
     *
     * @param url url
     */
    public void showCampaignDetailModalWindow(String url) {
        // Shown as a sub modal, so it stacks over whatever main modal is open, and the back key
        // closes it first.
        AppUtils.logDebug("start");
        currentSubModalView = findViewById(R.id.sub_modal_view);
        ModalWebView modal = new ModalWebView(this, url, ModalType.CAMPAIGN_DETAIL);
        currentSubModalView.addView(modal);
        final ImageView closeBtn = currentSubModalView.findViewById(R.id.dialog_header_close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubModalWindow();
            }
        });
        closeBtn.setVisibility(View.VISIBLE);
        currentSubModalView.startAnimation(inAnimation);
        currentSubModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Show Coupon Details
     *
     * @param url ID part of the coupon detail URL
     */
    public void showCouponDetailModalWindow(final String url) {
        AppUtils.logDebug("start");

        StringBuffer urlPath = new StringBuffer();
        urlPath.append(this.getString(R.string.web_address));
        urlPath.append(this.getString(R.string.url_coupons_detail));
        urlPath.append(url);
        // For example, an id of 42 gives web address + coupon detail path + "42/".
        urlPath.append("/");

        if (currentModalView == null) {
            currentModalView = findViewById(R.id.modal_view);
        }
        CouponDetailView modal = new CouponDetailView(this, urlPath.toString());
        currentModalView.addView(modal);

        // 枠外をクリックすると消える
        FrameLayout bg = currentModalView.findViewById(R.id.dialog_header_background);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon), getString(R.string.ga_action_tap), getString(R.string.ga_label_detail_close));
                closeModalView(false);
            }
        });
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Modal window that introduces optional features in member tutorial
     */
    public void showMemberTutorial() {
        // The tutorial page is a web page loaded from the web address plus the tutorial path.
        AppUtils.logDebug("start");
        StringBuffer url = new StringBuffer();
        url.append(getString(R.string.web_address));
        url.append(getString(R.string.url_info_member_tutorial));

        if (currentModalView == null) {
            currentModalView = findViewById(R.id.modal_view);
        }
        TutorialView modal = new TutorialView(this, url.toString());
        currentModalView.addView(modal);
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the generic modal built for the not-authenticated login type.
     */
    public void showModalLoginView() {
        AppUtils.logDebug("Login_Modal_start");
        showModalView(ModalType.LOG_IN_NOT_AUTHENTICATED);
    }

    public void showModalPointView(String destinationCode) {
        AppUtils.logDebug("start");

        Context context = getApplicationContext();
        StringBuffer url = new StringBuffer();
        url.append(context.getString(R.string.web_address));

        if (currentModalView == null) {
            currentModalView = findViewById(R.id.modal_view);
        }

        // REORDER_TO_FRONT brings an existing PointActivity forward instead of stacking a new one.
        // The URL built above is not passed to it.
        Intent intent = new Intent(context, PointActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("destination_code", destinationCode);
        // Its result falls into onActivityResult's default branch, which reruns getAgreementStates
        // and reloads the data.
        startActivityForResult(intent, REQUEST_CODE_POINT);
    }

    public void showModalUnLockPassCodeView(int mode, String accountId) {
        AppUtils.logDebug("start");
        // The flag lets the back key clear the passcode state when it closes this modal.
        isShowingPassCodeInputView = true;
        showModalView(new PasscodeDialog(this, mode, accountId));
    }

    /**
     * @param view
     */
    public void showModalView(View view) {
        // Every view shown here swallows touch events through the listener below, so taps on empty
        // parts of the modal never reach the screen beneath.
        AppUtils.logDebug("start");
        resetBrightness();

        // Consume touches on the modal view
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The container is always looked up again rather than reusing the tracked one, and the
        // close button is always made visible.
        currentModalView = null;
        currentModalView = findViewById(R.id.modal_view);
        currentModalView.addView(view);
        final ImageView closeBtn = currentModalView.findViewById(R.id.dialog_header_close_button);
        closeBtn.setVisibility(View.VISIBLE);
        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * ポイント履歴画面を表示
     *
     * @param url url
     */
    public void showPointGrantHistoriesModalWindow(String url) {
        // Despite the name, this pushes a web fragment onto the back stack instead of opening a
        // modal, so the back key returns from it.
        AppUtils.logDebug("start");
        CustomizedWebViewFragment fragment =
                CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.POINT_GRANT_HISTORIES, url);
        moveToNextFragment(fragment);
    }

    /**
     * Display Return Receipt screen
     *
     * @param url
     */
    public void showReturnReceiptDetailModalWindow(String url) {
        AppUtils.logDebug("start");
        CustomizedWebViewFragment fragment =
                CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.RETURN_RECEIPT_DETAIL, url);
        moveToNextFragment(fragment);
    }

    /**
     * @param url
     */
    public void showStampDetailModalWindow(String url) {
        AppUtils.logDebug("start");
        CustomizedWebViewFragment fragment =
                CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTOKU_STAMP_DETAIL, url);
        moveToNextFragment(fragment);
    }

    /**
     * スタンプ詳細情報の表示
     *
     * @param url スタンプ詳細のURL
     */
    public void showStampDetailWindow(String url) {
        // Stamp detail reuses CouponDetailView with the full URL given, and closing it logs under
        // the stamp category.
        LogUtil.logTwoParts("start", "start  url ", url);

        if (currentModalView == null) {
            currentModalView = findViewById(R.id.modal_view);
        }
        CouponDetailView modal = new CouponDetailView(this, url);
        currentModalView.addView(modal);

        // 枠外をクリックすると消える
        FrameLayout bg = currentModalView.findViewById(R.id.dialog_header_background);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGoogleAnalyticsEvent(getString(R.string.ga_category_stamp), getString(R.string.ga_action_tap), getString(R.string.ga_label_detail_close));
                closeModalView(false);
            }
        });

        currentModalView.startAnimation(inAnimation);
        currentModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the view as the current sub modal and makes the close button visible, so the back
     * key and the close button can dismiss it.
     */
    public void showSubModalView(View view) {
        AppUtils.logDebug("start");
        resetBrightness();
        currentSubModalView = null;
        currentSubModalView = findViewById(R.id.sub_sub_modal_view);
        currentSubModalView.addView(view);
        final ImageView closeBtn = currentSubModalView.findViewById(R.id.dialog_header_close_button);
        closeBtn.setVisibility(View.VISIBLE);
        currentSubModalView.startAnimation(inAnimation);
        currentSubModalView.setVisibility(View.VISIBLE);
    }

    /**
     * Top layer of the modal stack; onBackKeyDown closes this layer before any other.
     */
    public void showSubSubModalView(View view) {
        AppUtils.logDebug("start");
        resetBrightness();
        currentSubSubModalView = null;
        currentSubSubModalView = findViewById(R.id.sub_sub_modal_view);
        currentSubSubModalView.addView(view);
        final ImageView closeBtn = currentSubSubModalView.findViewById(R.id.dialog_header_close_button);
        closeBtn.setVisibility(View.VISIBLE);
        currentSubSubModalView.startAnimation(inAnimation);
        currentSubSubModalView.setVisibility(View.VISIBLE);
    }

    /**
     * The passcode entry appears above the main modal, and the same passcode flag is set as for
     * the unlock view.
     */
    public void showlnitialPasscodeEnterView(int mode, String accountId) {
        AppUtils.logDebug("start");
        isShowingPassCodeInputView = true;
        showSubModalView(new PasscodeDialog(this, mode, accountId));
    }

    public void startReadMyNumberDialog(Uri data) {
        Intent intent = new Intent(this, ReadMyNumberActivity.class);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP reuses ReadMyNumberActivity if it is already on top. The result is routed
        // back to the modal web view through REQUEST_CODE_DIGITAL_PASSPORT.
        startActivityForResult(intent, REQUEST_CODE_DIGITAL_PASSPORT);
    }

    /**
     * パスコード入力画面の「パスコードを忘れた方」からパスコードリセット画面をサブモーダルで開く
     */
    @Subscribe
    public void onPasscodeModalRequest(PasscodeDialog.ModalRequest request) {
        // Only request type 8 opens the passcode reset page, as a sub modal over the passcode
        // screen; other types are ignored here.
        if (request.type == 8) {
            showSubModalWindow(ModalType.SETTLEMENT, getString(R.string.web_address) + getString(R.string.url_settlement)
                    + getString(R.string.url_settlement_passcode_reset));
        }
    }

    /**
     * A HomeBarcodeEvent returns to Home through the same path as a Home tap, including the data
     * reload.
     */
    @Subscribe
    public void SettlementToHomeEvent(HomeBarcodeEvent event) {
        displayHome();
    }

    /**
     * Stores the height of the main container.
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppUtils.logDebug("start");
        super.onWindowFocusChanged(hasFocus);
        // Read when focus changes because the container has been measured by then; the value is
        // overwritten on every change.
        mFragmentHeight = findViewById(R.id.main_container).getHeight();
    }

    /**
     * Returns 0 until the window has first gained or lost focus.
     */
    public int getMFragmentHeight() {
        return mFragmentHeight;
    }

    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();

        // Every resume reports the splash screen id, whichever tab is showing.
        sendGoogleAnalyticsScreenName(getString(R.string.ga_screen_id_splash));

        Intent intent = getIntent();

        // After a network error on the previous screen, Home is shown without loading data, and
        // the dialog guard stops a second network error dialog. The flag is cleared, so the next
        // resume takes the normal path.
        if (mIsNetworkError) {
            mIsNetworkError = false;
            isAlreadyShowNetworkErrorDialog = true;
            initComponents(NAV_BTN_TYPE_HOME);
            mHomeFragment = HomeFragment.newInstance(mIsDoUpdateNotNow);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.main_container, mHomeFragment);
            ft.commit();
        } else {
            // The push code and deeplink are read from the current intent on each normal resume,
            // and getNewItems uses them later.
            mPushCode = intent.getStringExtra("destination_code");

            AppUtils.logDebug("push通知遷移先コード: " + mPushCode);

            deeplinkData = getIntent().getStringExtra("destination");
            LogAppendUtil.appendAndLog(new StringBuilder("ディープリンク遷移先: "), deeplinkData);

            // Later resumes go through the version check, and its callback decides whether to
            // reload. The first resume calls init(true) directly.
            if (!isInitialize) {
                super.checkAppVersion();
                isResume = true;
                checkAuth();
            } else {
                // Cleared before init, so every later resume takes the version-check branch.
                isInitialize = false;
                init(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DIGITAL_PASSPORT:
                // Passes the extra to the modal web view only when the result is OK and the
                // modal's first child is a ModalWebView; any other outcome is ignored.
                if (resultCode == RESULT_OK && currentModalView.getChildAt(0) instanceof ModalWebView) {
                    ModalWebView webView = (ModalWebView) currentModalView.getChildAt(0);
                    webView.setNativeCollaboration(data.getStringExtra("SaitoKanSetsuzokuData"));
                }
                break;
            // Every other request code, including the point screen, reruns the agreement check and
            // the receipt chain. Once the session's agreement check is done, that is a plain
            // reload that may change the screen.
            default:
                getAgreementStates();
                break;
        }
    }

    /**
     * Static, so the method reference can be passed to registerForActivityResult during field
     * initialization.
     */
    public static void onNotificationPermissionResult(Boolean isGranted) {
        logNotificationPermission(isGranted);
    }

    /**
     * ナビゲーションボタン（ホーム・領収書・お得・その他）の状態をセットする
     *
     * @param mode 表示ナビゲーションボタンタブ
     */
    private void setNavBtnState(int mode) {
        AppUtils.logDebug("start");
        // The mode is stored before the visuals change, so the tab handlers' early-return checks
        // read the new value at once.
        mCurrentMode = mode;
        // All tabs are enabled first, so leaving NAV_BTN_TYPE_ALL re-enables them; only the
        // default branch disables them again.
        mNavHomeBtn.setEnabled(true);
        mNavReceiptBtn.setEnabled(true);
        mNavOtokuBtn.setEnabled(true);
        mNavOtherBtn.setEnabled(true);

        switch (mode) {
            case NAV_BTN_TYPE_HOME:
                mNavHomeBtn.setActiveState(R.drawable.navigation_bar_home_on, R.string.nav_button_home);
                mNavReceiptBtn.setInactiveState(R.drawable.navigation_bar_receipt_off, R.string.nav_button_receipt);
                mNavOtokuBtn.setInactiveState(R.drawable.navigation_bar_otoku_off, R.string.nav_button_otoku);
                mNavOtherBtn.setInactiveState(R.drawable.navigation_bar_other_off, R.string.nav_button_other);
                break;
            case NAV_BTN_TYPE_RECEIPT:
                mNavHomeBtn.setInactiveState(R.drawable.navigation_bar_home_off, R.string.nav_button_home);
                mNavReceiptBtn.setActiveState(R.drawable.navigation_bar_receipt_on, R.string.nav_button_receipt);
                mNavOtokuBtn.setInactiveState(R.drawable.navigation_bar_otoku_off, R.string.nav_button_otoku);
                mNavOtherBtn.setInactiveState(R.drawable.navigation_bar_other_off, R.string.nav_button_other);
                break;
            case NAV_BTN_TYPE_OTOKU:
                mNavHomeBtn.setInactiveState(R.drawable.navigation_bar_home_off, R.string.nav_button_home);
                mNavReceiptBtn.setInactiveState(R.drawable.navigation_bar_receipt_off, R.string.nav_button_receipt);
                mNavOtokuBtn.setActiveState(R.drawable.navigation_bar_otoku_on, R.string.nav_button_otoku);
                mNavOtherBtn.setInactiveState(R.drawable.navigation_bar_other_off, R.string.nav_button_other);
                break;
            case NAV_BTN_TYPE_OTHER:
                mNavHomeBtn.setInactiveState(R.drawable.navigation_bar_home_off, R.string.nav_button_home);
                mNavReceiptBtn.setInactiveState(R.drawable.navigation_bar_receipt_off, R.string.nav_button_receipt);
                mNavOtokuBtn.setInactiveState(R.drawable.navigation_bar_otoku_off, R.string.nav_button_otoku);
                mNavOtherBtn.setActiveState(R.drawable.navigation_bar_other_on, R.string.nav_button_other);
                break;
            // Any mode outside the four tab types, such as NAV_BTN_TYPE_ALL, shows no active tab
            // and disables all four buttons.
            default:
                mNavHomeBtn.setInactiveState(R.drawable.navigation_bar_home_off, R.string.nav_button_home);
                mNavHomeBtn.setEnabled(false);
                mNavReceiptBtn.setInactiveState(R.drawable.navigation_bar_receipt_off, R.string.nav_button_receipt);
                mNavReceiptBtn.setEnabled(false);
                mNavOtokuBtn.setInactiveState(R.drawable.navigation_bar_otoku_off, R.string.nav_button_otoku);
                mNavOtokuBtn.setEnabled(false);
                mNavOtherBtn.setInactiveState(R.drawable.navigation_bar_other_off, R.string.nav_button_other);
                mNavOtherBtn.setEnabled(false);
                return;
        }
    }

    /**
     * Shows the otoku badge when any of the four new-item flags is true and hides it with GONE
     * otherwise, so it stays as getNewItems last left the flags.
     */
    private void setNewBadge() {
        LinearLayout layout = mNavOtokuBtn.findViewById(R.id.nav_icon_new_badge);

        layout.setVisibility((mHasNewCoupon || mHasNewCampaign || mHasNewNews || mHasNewIndividualPromotionReceipt) ? View.VISIBLE
                : View.GONE);
    }
}
