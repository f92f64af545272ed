/*
 * Drives the home screen: when the view is created it reads its arguments, checks the local coupon
 * and promotion stores, binds buttons, and starts a background task that draws the member ID as a
 * CODE_128 barcode. On a first resume it runs a fixed chain of server requests. Each request is
 * started from the previous one's completion handler: credit card count, app and OS version,
 * guidance info, OCR cooperation, point balance and finally digital passports, and each one shows
 * or hides one part of the layout. Flags set by earlier links, such as the two version results,
 * are read by later links, so the order must be kept. A shared mIsClickable flag blocks repeated
 * taps until onResume or an Otto close event sets it again.
 */
package jp.co.talvito.smart_receipt.fragment;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import app.sync.RewardLoader;
import app.sync.MemberPointInfoLoader;
import app.sync.CooperationSyncTask;
import app.sync.ShopLoader;
import app.sync.BarcodeLoader;
import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;
import app.sync.AppVersionSync;
import app.sync.AdIdentifierHandler;

import app.model.CouponVo;
import app.model.ApplicationVersionVo;
import app.model.MemberSrPointInfo;
import vo.CouponCompanyVo;
import vo.CouponItemList;

import app.coupon.CouponConverter;

import event.CompanyCloseEvent;
import event.OcrIntroductionCloseEvent;
import event.OtherMenuCloseEvent;
import com.squareup.otto.Subscribe;

import app.query.Database;
import app.query.ClassQuery;
import app.query.IndexedQuery;
import app.query.Query;
import app.db.query.Condition;

import app.database.table.CompanyInfo;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;

import app.repository.IndividualPromotionReceiptRepository;

import app.sync2.AppUtils;

import app.util.AppVersionUtil;
import app.util.EventBusHolder;
import app.util.CookieKey;
import app.util.CookieUtils;
import app.util.DateFormats;
import app.util.SharedPrefs;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.entity.CreditCountResponse;
import jp.co.talvito.smart_receipt.api.entity.GuidanceInfoEntity;
import jp.co.talvito.smart_receipt.api.entity.GuidanceInfoResponse;
import jp.co.talvito.smart_receipt.api.entity.MemberDigitalPassportResponse;
import jp.co.talvito.smart_receipt.api.listener.CreditCountListener;
import jp.co.talvito.smart_receipt.api.listener.GuidanceInfoListener;
import jp.co.talvito.smart_receipt.api.listener.MemberDigitalPassportListListener;
import jp.co.talvito.smart_receipt.api.listener.MemberSRPointInfoListener;
import jp.co.talvito.smart_receipt.api.listener.OcrCooperationInquiryListener;
import jp.co.talvito.smart_receipt.api.request.CreditCountRequest;
import jp.co.talvito.smart_receipt.api.request.GuidanceInfoRequest;
import jp.co.talvito.smart_receipt.api.request.MemberDigitalPassportRequest;
import jp.co.talvito.smart_receipt.api.request.MemberSRPointInfoRequest;
import jp.co.talvito.smart_receipt.api.request.OcrCooperationInquiryRequest;

import org.apache.commons.lang.StringUtils;

public class HomeFragment extends BaseFragment {

    /**
     * Argument key for the "update not now" flag; the destination code is stored under the literal
     * key "destination_code" instead of a constant.
     */
    private static final String KEY_DO_UPDATE_NOT_NOW = "key_do_update_not_now";
    /**
     * Numeric string taken from the arguments, or null when none was passed; initComponents opens
     * the point modal only for the codes 20, 21 and 22.
     */
    private String mDestinationCode;
    /**
     * When true, the coupon button stays disabled even if coupons or promotion receipts are
     * stored.
     */
    private boolean mIsDoUpdateNotNow;
    private LinearLayout mUseCouponBtn;
    private TextView mPointCount, mPointDetailButton, mPointHomeNewArrival;
    private ImageView mPointHomeIcon;
    private LinearLayout mPointView;
    private LinearLayout mDigitalPassportBtn;
    private LinearLayout mOcrReceiptBtn;
    private LinearLayout mCameraReceiptBtn;
    private LinearLayout mHomeAnnouncementBtn;
    private LinearLayout mUnreadBtn;
    private LinearLayout mSettlementBtn;
    private LinearLayout homeLayout;
    private ImageView mReceioImg, mLinkImg;
    /**
     * Latest guidance returned by the server, set in the callGuidanceInfo completion handler and
     * read right after to choose the announcement text.
     */
    private GuidanceInfoEntity guidanceInfo;
    /**
     * Only ever set to true, in doVersionCheck, and never cleared in this class, so once the OS is
     * flagged the OS warning takes the announcement bar on every later guidance run for this
     * instance.
     */
    private boolean isWarningTargetOsVersion;
    /**
     * Set in doVersionCheck from AppUtils.isVersionAtMost. It stays false when the version
     * response is null, and in that case the guidance handler shows the app version message.
     */
    private boolean isAppVersionUpdateRecommended;
    /**
     * Computed in onCreateView before initComponents, which reads it with
     * mHasIndividualPromotionReceipts to decide whether the coupon button works.
     */
    private boolean mHasCoupons;
    private boolean mHasIndividualPromotionReceipts;
    /**
     * Copied from the guidance response; the guidance handler declares a local of the same name
     * that holds a View visibility constant, not a count.
     */
    private int unreadCount;
    private TextView mHomeTextAnnouncementWithArrow;
    /**
     * The stored ad ID authorization type must equal this value, or callAdIdentifier sends
     * nothing.
     */
    private String adIdOptIn = "optIn";
    /**
     * Tap gate shared by every button. onResume and the close events set it to true, and most
     * click handlers set it to false before they navigate, so a second quick tap does nothing
     * until the user comes back.
     */
    private boolean mIsClickable;

    /**
     * Kept in fields because the completion handlers read the context of these logic objects after
     * the request returns.
     */
    private RewardLoader mMemberDigitalPassportLogic;
    private CooperationSyncTask mOcrCooperationInquiryLogic;
    private MemberPointInfoLoader mMemberSRPointInfoLogic;

    private void upScreenBrightness() {
        AppUtils.logDebug("start");
        // The click listeners on the container and on the barcode images can fire after the
        // fragment is detached, so brightness is changed only while the fragment is added.
        if (!isAdded()) {
            return;
        }
        brightControl();
    }

    /**
     * Only attaches the tap handler. Whether the button is visible is decided later by
     * callCreditCount, and initComponents calls this right after looking up mSettlementBtn, so the
     * field is set first.
     */
    public void appearSettlementBtn() {
        mSettlementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                        .getApplicationContext().getString(R.string.ga_category_home),
                        getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                        getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_settlement));
                ((MainActivity) getLifecycleActivity())
                        .moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(
                                CustomizedWebViewFragment.ScreenType.OTHER_MENU_SETTLEMENT,
                                getString(R.string.js_location_component_id_to_settlement_top)));
            }
        });
    }

    /**
     * One barcode request: its format, the text to encode, and the bitmap size in pixels.
     */
    public class Params {
        public BarcodeFormat barcodeFormat;
        public String contents;
        public int width;
        public int height;

        public Params(BarcodeFormat barcodeFormat, String contents, int width, int height) {
            this.barcodeFormat = barcodeFormat;
            this.contents = contents;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Encodes each Params into a bitmap off the main thread, then on the main thread replaces the
     * target layout's children with one ImageView per successful bitmap. It is a non-static inner
     * class so it can call the fragment's isAdded, getResources and getLifecycleActivity.
     */
    public class BarcodeGenerateAsyncTask extends AsyncTask<Params, Integer, Bitmap[]> {
        public final String tag = BarcodeGenerateAsyncTask.class.getSimpleName();
        private Context mContext;
        private FrameLayout mBarcodeImageLayout;
        /**
         * MultiFormatWriter picks an encoder by the requested format, so one writer serves any
         * BarcodeFormat carried in Params.
         */
        private Writer writer = new MultiFormatWriter();

        public BarcodeGenerateAsyncTask(Context context, FrameLayout linearLayout) {
            mContext = context;
            mBarcodeImageLayout = linearLayout;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns an array the same length as params, with null at the index of any entry whose
         * encoding threw WriterException, so every index still matches its input.
         */
        @Override
        public Bitmap[] doInBackground(Params... params) {
            AppUtils.logDebug("start");
            ArrayList<Bitmap> result = new ArrayList<Bitmap>();
            for (int i = 0, len = params.length; i < len; ++i) {
                Bitmap bmp = null;
                Params field = params[i];
                BitMatrix matrix = null;
                try {
                    matrix = writer.encode(field.contents, field.barcodeFormat, field.width, field.height);
                    // The bitmap is created at the requested size and each matrix cell is written
                    // as one black or white pixel.
                    bmp = Bitmap.createBitmap(field.width, field.height, Bitmap.Config.ARGB_8888);
                    for (int x = 0; x < matrix.getWidth(); ++x) {
                        for (int y = 0; y < matrix.getHeight(); ++y) {
                            bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    result.add(bmp);
                } catch (WriterException e) {
                    e.printStackTrace();
                    result.add(null);
                }
                // Progress is a percentage built with integer division: three params give 100/3 =
                // 33, so 33, 66 and 99 are reported, and one param gives 100. onProgressUpdate
                // only logs it.
                publishProgress((100 / params.length) * (i + 1));
            }
            return result.toArray(new Bitmap[] {});
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            AppUtils.logDebug("start");
            super.onProgressUpdate(values);
        }

        /**
         * Returns early when the fragment was detached during encoding, because the target layout,
         * resources and activity all belong to it.
         */
        @Override
        public void onPostExecute(Bitmap[] result) {
            AppUtils.logDebug("start");
            super.onPostExecute(result);
            if (!isAdded()) {
                return;
            }
            // Clears any earlier barcode so another run replaces the images instead of stacking
            // them.
            mBarcodeImageLayout.removeAllViews();
            if (isAdded() && getLifecycleActivity() != null) {
                for (int i = 0, len = result.length; i < len; ++i) {
                    if (result[i] != null) {
                        // A 10-pixel Space goes before every image at an index other than 0. This
                        // happens even when the entry before it failed, so a failed first entry
                        // still leaves a gap above the second.
                        if (i != 0) {
                            Space space = new Space(mContext);
                            space.setMinimumHeight(10);
                            mBarcodeImageLayout.addView(space);
                        }
                        ImageView imageView = new ImageView(mContext);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(result[i]);
                        // Stretches the image horizontally by a factor read from a string
                        // resource.
                        imageView.setScaleX(Float.parseFloat(getResources().getString(R.string.sr_barcode_scale)));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                        .getApplicationContext().getString(R.string.ga_category_home),
                                        getLifecycleActivity().getApplicationContext()
                                                .getString(R.string.ga_action_tap),
                                        getLifecycleActivity().getApplicationContext()
                                                .getString(R.string.ga_label_barcode));
                                // A tap on the barcode also raises the screen brightness through
                                // the attached-only helper.
                                upScreenBrightness();
                            }
                        });
                        mBarcodeImageLayout.addView(imageView);
                    }
                }
            }
        }
    }

    /**
     * Reads the advertising ID on a new thread, because AdvertisingIdClient.getAdvertisingIdInfo
     * blocks and must not run on the main thread. The ID is sent only when ad tracking is not
     * limited and the stored authorization type equals "optIn". Any exception is printed and
     * dropped, and then no ID is sent.
     */
    public void callAdIdentifier() {
        AppUtils.logDebug("start");
        // The logic is looked up on the calling thread and captured by the runnable.
        final AdIdentifierHandler mAdIdentifierLogic = (AdIdentifierHandler) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.AD_IDENTIFIER);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(getLifecycleActivity().getApplicationContext());
                    if (!adInfo.isLimitAdTrackingEnabled() &&
                            Objects.equals(
                                    SharedPrefs.getAdIdAuthorizationType(getContext()),
                                    adIdOptIn)) {
                        String adId = adInfo.getId();
                        mAdIdentifierLogic.requestAdIdentifier(adId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Third link of the resume chain. It queues the guidance request, and its completion handler
     * chooses the one message the announcement bar shows. The handler then starts the OCR
     * cooperation inquiry whatever the result.
     */
    private void callGuidanceInfo() {
        AppUtils.logDebug("start");
        BarcodeLoader guidanceInfoLogic = (BarcodeLoader) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.GUIDANCE_INFO);
        guidanceInfoLogic.listener = new BaseFragment.FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int resultCode, Object responseData) {
                // The unread button is hidden first, so it only appears when the branch below sets
                // it.
                mUnreadBtn.setVisibility(View.GONE);
                // With no activity the UI update is skipped, but the chain still goes on to
                // callOcrCooperationInquiry.
                BaseActivity activity = (BaseActivity) getLifecycleActivity();
                if (activity != null) {
                    activity.dismissProgress();
                    if (responseData != null) {
                        // Priority: the OS warning first. Then, when the update flag is true, a
                        // titled guidance, or else the unread button. When the update flag is
                        // false, the app version message.
                        GuidanceInfoResponse entity = (GuidanceInfoResponse) responseData;
                        guidanceInfo = entity.getGuidanceInfo();
                        unreadCount = entity.getUnreadCount();
                        // OSバージョン警告対象の場合は警告を表示
                        if (isWarningTargetOsVersion) {
                            setHomeAnnouncementLayoutWithArrow();
                            mHomeTextAnnouncementWithArrow.setText(getLifecycleActivity().getString(
                                    R.string.os_version_message));
                            setHomeAnnouncementBtn(getString(R.string.url_about_os_version));

                            // お知らせ情報がある場合は未読ボタンは表示しない
                        } else if (isAppVersionUpdateRecommended) {
                            // A titled guidance takes the bar and suppresses the unread button;
                            // its ID becomes the last path segment of the detail URL.
                            if (guidanceInfo.getGuidanceTitle() != null) {
                                setHomeAnnouncementLayoutWithArrow();
                                mHomeTextAnnouncementWithArrow.setText(guidanceInfo.getGuidanceTitle());
                                setHomeAnnouncementBtn(guidanceInfo.getGuidanceId().toString());
                            } else if (unreadCount != 0){
                                int unreadCount = getUnreadBtnVisibility(entity.getUnreadCount());
                                mUnreadBtn.setVisibility(unreadCount);
                            }
                        } else {
                            // Reached when isAppVersionUpdateRecommended is false, including when
                            // the version response was null and doVersionCheck never ran.
                            setHomeAnnouncementLayoutWithArrow();
                            mHomeTextAnnouncementWithArrow.setText(getLifecycleActivity().getString(
                                    R.string.app_version_message));
                            setHomeAnnouncementBtn(getString(R.string.url_about_app_version));
                        }
                    }
                }
                callOcrCooperationInquiry();
            }
        };
        AppUtils.logDebug("start");
        // The completion handler is assigned above before the request is queued with a listener
        // built around the same logic object.
        RequestQueue requestQueue = guidanceInfoLogic.requestQueue;
        AppUtils.logDebug("start");
        Context context = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        GuidanceInfoListener listener = new GuidanceInfoListener(guidanceInfoLogic);
        requestQueue.add(new GuidanceInfoRequest(context, listener));
    }

    /**
     * Removes the home layout's padding and shows the announcement bar. Each caller then sets the
     * text and the tap target.
     */
    public void setHomeAnnouncementLayoutWithArrow() {
        homeLayout.setPadding(0, 0, 0, 0);
        mHomeAnnouncementBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Second link of the chain. It requests version info and, when the fragment is attached and a
     * response arrived, updates both version flags. It always calls callGuidanceInfo afterwards,
     * which reads those flags.
     */
    public void callOsAndAppVersionChecker() {
        AppUtils.logDebug("start");
        AppVersionSync applicationVersionLogic = (AppVersionSync) ServiceLocator.getInstance()
                .getLogic(ApiEndpoint.APPLICATION_VERSION);
        applicationVersionLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int resultCode, Object responseData) {
                BaseActivity activity = (BaseActivity) getLifecycleActivity();
                if (activity != null && responseData != null) {
                    ApplicationVersionVo entity = (ApplicationVersionVo) responseData;
                    doVersionCheck(entity);
                }
                callGuidanceInfo();
            }
        };
        applicationVersionLogic.request();
    }

    private void doVersionCheck(ApplicationVersionVo entity) {
        AppUtils.logDebug("start");
        // OSバージョン警告対象かの判断ができるようにバージョンを取得
        String osVersion = android.os.Build.VERSION.RELEASE;
        // Keeps only the major number: "8.1.0" becomes "8", while "13" is used as it is.
        if (osVersion.contains(".")) {
            osVersion = osVersion.split("\\.")[0];
        }
        int osMajorVersion = Integer.parseInt(osVersion);
        String targetVersion = entity.warningTargetOsVersion;

        // OSバージョンが警告の対象となった場合はお知らせバーを表示
        if (!StringUtils.isEmpty(targetVersion)) {
            // Flags the OS when its major version is at or below the target. OS 8 with target "9"
            // sets the flag, OS 10 with target "9" leaves it alone, and an empty target skips the
            // check.
            if (osMajorVersion <= Integer.parseInt(targetVersion)) {
                isWarningTargetOsVersion = true;
            }
        }

        // 現バージョンとサーバー上のバージョンを比較
        String appVer = entity.version;
        // The installed app's version is compared with the server's version, and the boolean
        // result drives the branch chosen in callGuidanceInfo.
        String appVerNow = AppVersionUtil.getAppVersion(getLifecycleActivity().getApplicationContext());
        isAppVersionUpdateRecommended = AppUtils.isVersionAtMost(appVerNow, appVer);
    }

    /**
     * The flag is placed in the arguments so onCreateView can read it back, including after the
     * fragment is re-created.
     */
    public static HomeFragment newInstance(boolean isDoUpdateNotNow) {
        AppUtils.logDebug("start");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_DO_UPDATE_NOT_NOW, isDoUpdateNotNow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, plus a destination code that initComponents may use to
     * open the point modal.
     */
    public static HomeFragment newInstance(boolean isDoUpdateNotNow, String destinationCode) {
        AppUtils.logDebug("start");
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_DO_UPDATE_NOT_NOW, isDoUpdateNotNow);
        args.putString("destination_code", destinationCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The member tutorial is shown once: its flag is cleared with commit, a synchronous write, so
     * later creations skip it and ask for notification permission instead. Permission is never
     * requested in the same creation that shows the tutorial. The host must be a MainActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (SharedPrefs.getBooleanPref(activity, "show_member_tutorial", false)) {
            activity.showMemberTutorial();
            final SharedPreferences.Editor editor = SharedPrefs.getEditor(activity);
            editor.putBoolean("show_member_tutorial", false);
            editor.commit();
        } else {
            activity.askNotificationPermission();
        }
    }


    /**
     * Groups the stored coupons by company code: a new CouponCompanyVo is created for a code not
     * seen yet, otherwise the coupon joins the existing group. Only whether any group exists is
     * returned, and that is true exactly when findAllSorted yields at least one row, because the
     * first row always creates a group.
     */
    private boolean hasCoupons() {
        AppUtils.logDebug("start");
        final CouponListLoader logic =
                (CouponListLoader) ServiceLocator
                        .getInstance()
                        .getLogic(ApiEndpoint.COUPON_LIST);

        final List<CouponCompanyVo> couponCompanyVos = new ArrayList<>();
        AppUtils.logDebug("start");
        List<ReceiptWithCompany> listCoupons = logic.couponStore.findAllSorted();
        new ArrayList<CouponVo>();
        for (ReceiptWithCompany receiptWithCompany : listCoupons) {
            CouponVo couponVo = CouponConverter.fromReceiptWithCompany(receiptWithCompany);
            CompanyInfo companyInfo = receiptWithCompany.getCompany();
            List<CouponVo> tempListCoupon;
            int companyIndex = CouponConverter.findCompanyIndex(couponCompanyVos, companyInfo.companyCode);
            // A new group is needed when the list is empty or findCompanyIndex returns a negative
            // index for this code.
            if (couponCompanyVos.size() == 0 || companyIndex < 0) {
                final CouponCompanyVo companyVo = CouponConverter.createCompanyVo(
                        companyInfo.companyCode);
                couponCompanyVos.add(companyVo);
                companyVo.allItems = new CouponItemList();
                tempListCoupon = companyVo.allItems.coupons;
            } else {
                CouponCompanyVo couponCompanyVo =
                        couponCompanyVos.get(companyIndex);
                tempListCoupon = couponCompanyVo.allItems.coupons;
            }
            tempListCoupon.add(couponVo);
        }
        AppUtils.logDebug("couponCompanyVos.size() : " + couponCompanyVos.size());
        return couponCompanyVos.size() != 0;
    }

    /**
     * Same grouping as hasCoupons but over individual promotion receipts. A row without its
     * company is first given one from the database, because grouping needs the company code.
     */
    private boolean hasIndividualPromotionReceipts() {
        AppUtils.logDebug("start");
        final IndividualPromotionLoader logic =
                (IndividualPromotionLoader) ServiceLocator
                        .getInstance()
                        .getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);

        final List<CouponCompanyVo> couponCompanyVos = new ArrayList<>();
        AppUtils.logDebug("start");
        List<ReceiptWithStore> listCoupons = logic.promotionStore.findAllSorted();
        for (ReceiptWithStore receiptWithStore : listCoupons) {
            CouponVo couponVo = CouponConverter.fromReceiptWithStore(receiptWithStore);
            // 企業情報が未取得の場合はDBから取得する
            if (receiptWithStore.company == null) {
                new IndividualPromotionReceiptRepository();
                String receiptNo = receiptWithStore.receiptNo;
                // Builds a query for CompanyInfo joined to ReceiptWithStore on companyCode,
                // filtered where rangeKey equals this receipt number. The single result is stored
                // on the row, so the grouping below reads its company code.
                Database selectQuery = new Database();
                ClassQuery fromQuery = new ClassQuery<>(selectQuery, CompanyInfo.class);
                IndexedQuery joinQuery = new IndexedQuery<>(fromQuery, ReceiptWithStore.class, 1);
                fromQuery.joins.add(joinQuery);
                joinQuery.usingColumns = new String[]{"companyCode"};
                Query whereQuery = new Query<>(joinQuery.from);
                Condition condition = new Condition("rangeKey");
                condition.operator = "=";
                condition.value = receiptNo;
                whereQuery.addCondition(condition);
                receiptWithStore.company = (CompanyInfo) whereQuery.querySingle();
            }
            CompanyInfo companyInfo = receiptWithStore.company;
            List<CouponVo> tempListCoupon;
            int companyIndex = CouponConverter.findCompanyIndex(couponCompanyVos, companyInfo.companyCode);
            // New group when none exists yet or the company code is not found; otherwise the
            // receipt is added to that company's list.
            if (couponCompanyVos.size() == 0 || companyIndex < 0) {
                final CouponCompanyVo companyVo = CouponConverter.createCompanyVo(
                        companyInfo.companyCode);
                couponCompanyVos.add(companyVo);
                companyVo.allItems = new CouponItemList();
                tempListCoupon = companyVo.allItems.coupons;
            } else {
                CouponCompanyVo couponCompanyVo =
                        couponCompanyVos.get(companyIndex);
                tempListCoupon = couponCompanyVo.allItems.coupons;
            }
            tempListCoupon.add(couponVo);
        }
        AppUtils.logDebug("couponCompanyVos.size() : " + couponCompanyVos.size());
        return couponCompanyVos.size() != 0;
    }

    /**
     * Binds views and listeners for a newly created view. It relies on mIsDoUpdateNotNow,
     * mHasCoupons, mHasIndividualPromotionReceipts and mDestinationCode already being set by
     * onCreateView. It also starts barcode generation and dismisses the progress dialog.
     */
    private void initComponents(View view) {
        AppUtils.logDebug("start");
        mSettlementBtn = (LinearLayout) view.findViewById(R.id.home_settlement_button);
        appearSettlementBtn();
        homeLayout = (LinearLayout) view.findViewById(R.id.home_layout);
        mOcrReceiptBtn = (LinearLayout) view.findViewById(R.id.home_scan_receipt_button);
        mCameraReceiptBtn = (LinearLayout) view.findViewById(R.id.home_camera_receipt_button);
        mHomeAnnouncementBtn = (LinearLayout) view.findViewById(R.id.home_announcement_button);
        mHomeTextAnnouncementWithArrow = (TextView) mHomeAnnouncementBtn.
                findViewById(R.id.home_announcement_button_with_arrow);
        mUseCouponBtn = (LinearLayout) view.findViewById(R.id.home_coupon_button);
        mDigitalPassportBtn = (LinearLayout) view.findViewById(R.id.digital_passport_button);

        AppUtils.logDebug("mIsDoUpdateNotNow : "
                + mIsDoUpdateNotNow
                + " mHasCoupons : "
                + mHasCoupons
                + " mHasIndividualPromotionReceipts : "
                + mHasIndividualPromotionReceipts);

        // The update-not-now flag alone disables the button, even when coupons exist; otherwise
        // the button works if either store has rows. The disabled branch leaves visibility as the
        // layout sets it.
        if (mIsDoUpdateNotNow || (!mHasCoupons && !mHasIndividualPromotionReceipts)) {
            mUseCouponBtn.setEnabled(false);
        } else {
            mUseCouponBtn.setVisibility(View.VISIBLE);
            mUseCouponBtn.setEnabled(true);
            mUseCouponBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsClickable) {
                        // Cleared before navigating, so later taps are ignored until
                        // onCompanyClose or onResume sets the flag back.
                        mIsClickable = false;
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                .getApplicationContext().getString(R.string.ga_category_home),
                                getLifecycleActivity().getApplicationContext()
                                        .getString(R.string.ga_action_tap),
                                getLifecycleActivity().getApplicationContext()
                                        .getString(R.string.ga_label_use_coupon));
                        ((MainActivity) getLifecycleActivity()).moveToNextFragment(CompanyListFragment.newInstance());
                    }
                }
            });
        }

        // The unread button's listener is attached here; its visibility is set later by the
        // guidance handler.
        mUnreadBtn = (LinearLayout) view.findViewById(R.id.unread_button);

        mUnreadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsClickable) {
                    mIsClickable = false;
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                            .getApplicationContext().getString(R.string.ga_category_home),
                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_guidance));
                    ((MainActivity) v.getContext()).moveToNextFragment(
                            CustomizedWebViewFragment.newInstance(CustomizedWebViewFragment.ScreenType.OTHER_MENU_INFORMATION,
                                    getString(R.string.url_guidance)));
                }
            }
        });

        // The member ID read from the cookie is used three times: as the crash report user ID, as
        // the barcode content and as the text under it.
        String smarecId = CookieUtils.getCookieValue(getContext(), CookieKey.KEY_COOKIES_KEY_SMARECE_ID);
        // FirebaseCrashlyticsのユーザーIDにSRIDを設定
        FirebaseCrashlytics.getInstance().setUserId(smarecId);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.home_sr_id_barcode);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getLifecycleActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        StringBuilder debugStr = new StringBuilder();
        debugStr.append("Display : ");
        String format = "density=%f, densityDpi=%d, scaledDensity=%f, widthPixels=%d, heightPixels=%d, xdpi=%f, ydpi=%f";
        debugStr.append(String.format(format, displayMetrics.density, displayMetrics.densityDpi,
                displayMetrics.scaledDensity, displayMetrics.widthPixels, displayMetrics.heightPixels,
                displayMetrics.xdpi, displayMetrics.ydpi));
        AppUtils.logDebug(debugStr.toString());
        // The barcode spans the full screen width and is one sixth as tall, using integer
        // division: a 1080-pixel-wide display gives 1080 x 180.
        int barcodeWidth = Float.valueOf(displayMetrics.widthPixels).intValue();
        int barcodeHeight = Float.valueOf(barcodeWidth / 6).intValue();
        Params params1 = new Params(BarcodeFormat.CODE_128, smarecId, barcodeWidth, barcodeHeight);
        BarcodeGenerateAsyncTask bgaTask = new BarcodeGenerateAsyncTask(getLifecycleActivity(), layout);
        // Encoding runs in the background, and the layout is filled in onPostExecute once the
        // bitmap is ready.
        bgaTask.execute(params1);

        TextView smarecIdDisplayer = (TextView) view.findViewById(R.id.home_sr_id_code_text);
        smarecIdDisplayer.setText(AppUtils.groupByFourChars(smarecId));

        TypedValue scale = new TypedValue();
        getResources().getValue(R.dimen.home_message_img_scale, scale, true);
        mReceioImg = (ImageView) view.findViewById(R.id.home_head_logo_img);
        mReceioImg.setImageResource(R.drawable.head_logo);
        mLinkImg = (ImageView) view.findViewById(R.id.home_ocr_receipt_link);
        mLinkImg.setImageResource(R.drawable.linkwindow2x);
        mPointHomeIcon = (ImageView) view.findViewById(R.id.home_point_icon);
        mPointHomeIcon.setImageResource(R.drawable.home_point_icon);
        mPointHomeNewArrival = (TextView) view.findViewById(R.id.home_point_newe_arrival);
        // The "New" marker stays hidden until the point info handler finds an updated flag.
        mPointHomeNewArrival.setVisibility(View.GONE);
        mPointCount = (TextView) view.findViewById(R.id.home_point_count);
        mPointDetailButton = (TextView) view.findViewById(R.id.home_point_detail_button);
        mPointView = (LinearLayout) view.findViewById(R.id.home_point_view);
        // This handler checks mIsClickable but does not clear it, so the point modal can be opened
        // again without waiting for a close event.
        mPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsClickable) {
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                            .getApplicationContext().getString(R.string.ga_category_point),
                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_point_home));
                    ((MainActivity) getLifecycleActivity()).showModalPointView(null);
                }
            }
        });
        // 設定に応じてポイント表示を切り替える
        if (getResources().getBoolean(R.bool.home_point_display_enabled)) {
            mPointView.setVisibility(View.VISIBLE);
        } else {
            mPointView.setVisibility(View.GONE);
        }
        // 送り先がポイント関連の場合はポイント画面を表示する
        if (mDestinationCode != null) {
            // Parsed as an integer: 20, 21 and 22 open the point modal and pass the code on, and
            // any other number does nothing here.
            switch (Integer.valueOf(mDestinationCode)) {
                case 20:
                case 21:
                case 22:
                    ((MainActivity) getLifecycleActivity()).showModalPointView(mDestinationCode);
                    break;
                default:
                    break;
            }
        }

        ((BaseActivity) getLifecycleActivity()).dismissProgress();
    }

    /**
     * Marks the activity as not resuming, so the following onResume starts the request chain. The
     * arguments are read and both local stores checked before initComponents, because it reads
     * those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        ((BaseActivity) getLifecycleActivity()).isResume = false;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // A tap anywhere on the container also raises brightness through the attached-only helper.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upScreenBrightness();
            }
        });
        // The arguments come from one of the newInstance factories; the destination code is copied
        // only when present, so mDestinationCode stays null otherwise.
        mIsDoUpdateNotNow = getArguments().getBoolean(KEY_DO_UPDATE_NOT_NOW);
        if (getArguments().getString("destination_code", null) != null) {
            mDestinationCode = getArguments().getString("destination_code");
        }
        mHasCoupons = hasCoupons();
        mHasIndividualPromotionReceipts = hasIndividualPromotionReceipts();
        initComponents(view);
        return view;
    }

    /**
     * Unregisters to balance the register call in onResume, so the Otto close events reach this
     * fragment only while it is resumed.
     */
    @Override
    public void onPause() {
        AppUtils.logDebug("start");
        super.onPause();
        EventBusHolder.bus.unregister(this);
    }

    /**
     * Re-enables taps and subscribes to events. When the activity's isResume flag is set, it only
     * marks fromHome and sends no requests; otherwise it starts the chain at callCreditCount.
     */
    @Override
    public void onResume() {
        AppUtils.logDebug("start");
        super.onResume();
        mIsClickable = true;
        EventBusHolder.bus.register(this);
        // Home画面の再表示の場合は再表示フラグをtrue
        if (((BaseActivity) getLifecycleActivity()).isResume) {
            ((BaseActivity) getLifecycleActivity()).fromHome = true;
        } else {
            callCreditCount();
        }
    }

    /**
     * Last link of the chain. It shows the passport button only when the response reports a count
     * above zero. A tap opens a modal whose URL is web_address followed by url_digital_passports.
     */
    private void callMemberDigitalPassport() {
        AppUtils.logDebug("start");
        mMemberDigitalPassportLogic =
                (RewardLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MEMBER_DIGITAL_PASSPORT);
        mMemberDigitalPassportLogic.listener = new BaseFragment.FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int resultCode, Object responseData) {
                BaseActivity activity = (BaseActivity) getLifecycleActivity();
                if (activity != null) {
                    // The URL is built before the result is checked and captured by the click
                    // handler below.
                    StringBuffer strUrlDigitalPassports = new StringBuffer();
                    strUrlDigitalPassports
                            .append(getContext().getString(R.string.web_address))
                            .append(getContext().getString(R.string.url_digital_passports));
                    if (responseData != null &&
                            ((MemberDigitalPassportResponse) responseData).getMemberDigitalPassportCount() > 0) {
                        mDigitalPassportBtn.setVisibility(View.VISIBLE);
                        mDigitalPassportBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Checks the tap gate without clearing it, like the point view
                                // handler.
                                if (mIsClickable) {
                                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                            .getApplicationContext().getString(R.string.ga_category_home),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_digital_passport));
                                    ((BaseActivity) getLifecycleActivity()).showModalViewWithURL(
                                            BaseActivity.ModalType.DIGITAL_PASSPORTS,
                                            strUrlDigitalPassports.toString());
                                }
                            }
                        });
                    } else {
                        mDigitalPassportBtn.setVisibility(View.GONE);
                    }
                }
            }
        };
        AppUtils.logDebug("start");
        RequestQueue requestQueue = mMemberDigitalPassportLogic.requestQueue;
        AppUtils.logDebug("start");
        Context context = mMemberDigitalPassportLogic.context;
        AppUtils.logDebug("start");
        MemberDigitalPassportListListener listener = new MemberDigitalPassportListListener(mMemberDigitalPassportLogic);
        requestQueue.add(new MemberDigitalPassportRequest(context, listener));
    }

    /**
     * Fourth link. Which receipt button appears depends on the stored "cooperated" preference and
     * on whether a response arrived. getMemberSRPointInfo follows in every case, even without an
     * activity.
     */
    private void callOcrCooperationInquiry() {
        AppUtils.logDebug("start");
        mOcrCooperationInquiryLogic =
                (CooperationSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.OCR_COOPERATION_INQUIRY);
        mOcrCooperationInquiryLogic.listener = new BaseFragment.FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int resultCode, Object responseData) {
                BaseActivity activity = (BaseActivity) getLifecycleActivity();
                if (activity != null) {
                    activity.dismissProgress();
                    AppUtils.logDebug("start");
                    String cooperated = SharedPrefs.getStringPref(mOcrCooperationInquiryLogic.context, "cooperated", "");
                    // An empty stored value becomes Boolean.valueOf(null), which is false; "true"
                    // in any letter case gives true, and any other text gives false.
                    boolean isCooperated = Boolean.valueOf(StringUtils.isEmpty(cooperated) ? null : cooperated);
                    if (isCooperated) {
                        AppUtils.logDebug("OCR連携済み");
                    } else {
                        AppUtils.logDebug("OCR未連携");
                    }
                    // The OCR button appears only when both the preference and the response hold.
                    // Otherwise the camera introduction button is shown and the link image hidden.
                    if (isCooperated && responseData != null) {
                        mOcrReceiptBtn.setVisibility(View.VISIBLE);
                        mOcrReceiptBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsClickable) {
                                    mIsClickable = false;
                                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                            .getApplicationContext().getString(R.string.ga_category_home),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_ocr_open));
                                    // Opens ocr_address in whatever app handles ACTION_VIEW for
                                    // that URI, after the tap gate is cleared.
                                    Uri uri = Uri.parse(getString(R.string.ocr_address));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        mCameraReceiptBtn.setVisibility(View.VISIBLE);
                        mLinkImg.setVisibility(View.GONE);
                        mCameraReceiptBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsClickable) {
                                    mIsClickable = false;
                                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                            .getApplicationContext().getString(R.string.ga_category_home),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_label_ocr_introduction));
                                    ((MainActivity) getLifecycleActivity()).showModalView(
                                            BaseActivity.ModalType.OCR_INTRODUCTION);
                                }
                            }
                        });
                    }
                }
                getMemberSRPointInfo();
            }
        };
        AppUtils.logDebug("start");
        RequestQueue requestQueue = mOcrCooperationInquiryLogic.requestQueue;
        AppUtils.logDebug("start");
        Context context = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        OcrCooperationInquiryListener listener = new OcrCooperationInquiryListener(mOcrCooperationInquiryLogic);
        requestQueue.add(new OcrCooperationInquiryRequest(context, listener));
    }

    /**
     * First link of the chain, started by onResume and by onOtherMenuClose. The settlement button
     * is visible only when the response reports at least one registered card. The chain moves on
     * to the version check even without an activity.
     */
    private void callCreditCount() {
        AppUtils.logDebug("start");
        ShopLoader countCallLogic = (ShopLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.CREDIT_COUNT);
        countCallLogic.listener = new BaseFragment.FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int resultCode, Object responseData) {
                BaseActivity activity = (BaseActivity) getLifecycleActivity();
                if (activity != null) {
                    if (responseData != null && ((CreditCountResponse) responseData).getMemberCreditCardCount() > 0) {
                        mSettlementBtn.setVisibility(View.VISIBLE);
                    } else {
                        mSettlementBtn.setVisibility(View.GONE);
                    }
                }
                callOsAndAppVersionChecker();
            }
        };
        AppUtils.logDebug("start");
        RequestQueue requestQueue = countCallLogic.requestQueue;
        AppUtils.logDebug("start");
        Context context = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        CreditCountListener listener = new CreditCountListener(countCallLogic);
        requestQueue.add(new CreditCountRequest(context, listener));
    }

    /**
     * Fifth link. Result codes other than 0 and 2 return before callMemberDigitalPassport, so in
     * that case the chain ends here and the passport button is not updated.
     */
    private void getMemberSRPointInfo() {
        AppUtils.logDebug("start");
        mMemberSRPointInfoLogic =
                (MemberPointInfoLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MEMBER_SR_POINT_INFO);
        mMemberSRPointInfoLogic.listener = new AbstractApiHandler.LogicEndListener() {
            @Override
            public void onLogicEnd(int resultCode, Object responseData) {
                if (0 != resultCode && 2 != resultCode) {
                    return;
                }
                MemberSrPointInfo info = (MemberSrPointInfo) responseData;
                // isAdded guards the text views and getString, which need an attached fragment.
                if (null != info && isAdded()) {
                    // ポイント残高、ポイント「New」の有り無しを設定
                    long srPointCount = info.srPointCount;
                    // The "New" marker shows when either the item purchase flag or the
                    // questionnaire flag is set.
                    boolean isNew = info.itemPurchaseUpdatedFlag || info.questionnaireUpdatedFlag;
                    // For example a balance of 1200 shows "1200pt" with the detail label, and 0
                    // shows "0pt" with the zero label.
                    mPointCount.setText(srPointCount + "pt");
                    if (srPointCount > 0) {
                        mPointDetailButton.setText(getString(R.string.home_point_detail));
                    } else {
                        mPointDetailButton.setText(getString(R.string.home_point_zero));
                    }
                    if (isNew) {
                        mPointHomeNewArrival.setVisibility(View.VISIBLE);
                    } else {
                        mPointHomeNewArrival.setVisibility(View.GONE);
                    }
                }
                callMemberDigitalPassport();
            }
        };
        AppUtils.logDebug("start");
        RequestQueue requestQueue = mMemberSRPointInfoLogic.requestQueue;
        AppUtils.logDebug("start");
        // The last-open dates are read from preferences through the logic's context and become
        // optional request parameters below.
        Date itemPurchaseUpdated = SharedPrefs.getDatePref(mMemberSRPointInfoLogic.context, "item_purchase_updated");
        Date questionnaireUpdated = SharedPrefs.getDatePref(mMemberSRPointInfoLogic.context, "questionnaire_updated");
        Context context = mMemberSRPointInfoLogic.context;
        AppUtils.logDebug("start");
        MemberSRPointInfoListener listener = new MemberSRPointInfoListener(mMemberSRPointInfoLogic);
        AppUtils.logDebug("start");
        // 最終閲覧日時がある場合のみパラメータに設定
        HashMap<String, String> lastOpenDates;
        // Sends null when neither date is stored; otherwise the map holds only the dates that
        // exist. A stored item purchase date alone gives a single itemPurchaseLastOpenDate entry
        // in ISO 8601 form.
        if (itemPurchaseUpdated == null && questionnaireUpdated == null) {
            lastOpenDates = null;
        } else {
            lastOpenDates = new HashMap<>();
            if (itemPurchaseUpdated != null) {
                lastOpenDates.put("itemPurchaseLastOpenDate", DateFormats.formatIso8601(itemPurchaseUpdated));
            }
            if (questionnaireUpdated != null) {
                lastOpenDates.put("questionnaireLastOpenDate", DateFormats.formatIso8601(questionnaireUpdated));
            }
        }
        requestQueue.add(new MemberSRPointInfoRequest(context, listener, lastOpenDates));
    }

    /**
     * Replaces the announcement bar's tap target. The argument becomes the path segment after
     * url_guidance, so a guidance ID of 42 opens url_guidance followed by "/42".
     */
    public void setHomeAnnouncementBtn(final String url_about) {
        mHomeAnnouncementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsClickable) {
                    mIsClickable = false;
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getLifecycleActivity()
                                    .getApplicationContext().getString(R.string.ga_category_home),
                            getLifecycleActivity().getApplicationContext().getString(R.string.ga_action_tap),
                            getLifecycleActivity().getApplicationContext()
                                    .getString(R.string.ga_label_important_guidance));
                    String url = getString(R.string.url_guidance) + '/' + url_about;
                    ((MainActivity) v.getContext()).moveToNextFragment(CustomizedWebViewFragment.newInstance(
                            CustomizedWebViewFragment.ScreenType.OTHER_MENU_GUIDANCE_DETAIL, url));
                }
            }
        });
    }

    /**
     * Maps a count to a View visibility constant: null, zero and negative counts give GONE, and
     * any positive count gives VISIBLE.
     */
    public int getUnreadBtnVisibility(final Integer unreadCount) {
        if (unreadCount == null || unreadCount <= 0) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * Re-enables taps and re-runs the whole request chain from the credit card count, so the
     * settlement, announcement, receipt, point and passport areas are all refreshed.
     */
    @Subscribe
    public void onOtherMenuClose(OtherMenuCloseEvent event) {
        AppUtils.logDebug("start");
        mIsClickable = true;
        // その他メニューから戻って来た際にはクレジットカード登録数を再確認
        callCreditCount();
    }

    /**
     * Only re-enables taps, which the camera introduction handler cleared before opening this
     * modal.
     */
    @Subscribe
    public void onOcrIntroductionClose(OcrIntroductionCloseEvent event) {
        AppUtils.logDebug("start");
        mIsClickable = true;
    }

    /**
     * Only re-enables taps, which the coupon button handler cleared before opening the company
     * list.
     */
    @Subscribe
    public void onCompanyClose(CompanyCloseEvent event) {
        AppUtils.logDebug("start");
        mIsClickable = true;
    }

    /**
     * The screen name reported to analytics comes from a string resource.
     */
    @Override
    public String getScreenName() {
        return getString(R.string.ga_screen_id_home);
    }
}
