/*
 * Shows a screen with four tabs: coupons grouped by company, campaigns, notices and a stamp web
 * page. All four share one sub-container, whose content is removed and inflated again on each
 * switch. A tab tap or the destination code goes through setTabSelectedMode and a setScreen*
 * method, which attaches a listener to a loader taken from ServiceLocator and then requests data.
 * The listener drops a result if its tab is no longer selected; otherwise it restores saved search
 * conditions, fills the list and sizes it to its measured rows. A shared tap flag stops double
 * navigation, bus events received while resumed rerun searches or reload coupons, and new badges
 * compare store change times with last-open dates kept in SharedPrefs.
 */
package jp.co.talvito.smart_receipt.fragment;

import app.api.ApiEndpoint;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.CampaignSync;
import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;
import app.sync.NoticeSyncTask;

import app.model.CampaignVo;
import app.model.CompanyVo;
import app.model.MakerVo;
import app.model.Notice;
import app.model.Sponsor;

import vo.CouponCompanyVo;

import search.NoticeSearchCondition;

import app.database.table.MakerReceipt;
import app.database.table.ReceiptWithCompany;

import app.query.ClassQuery;
import app.query.Database;

import app.filter.CampaignFilter;

import app.animation.AnimationCallback;

import event.CampaignDetailExitEvent;
import event.MyStoreCloseEvent;
import event.ShopListCloseEvent;

import com.squareup.otto.Subscribe;

import search.CampaignSearchEvent;
import search.NoticeSearchEvent;

import app.list.CampaignListAdapter;
import app.list.CompanyListAdapter;
import app.list.NewsListAdapter;

import app.util.CacheHolder;
import app.util.DateFormats;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;

import app.sync2.AppUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.SearchBarView;

/**
 * Otoku (お得) fragment.
 *
 *
 */
public class OtokuFragment extends BaseFragment implements ActionBarView.SubMenuClickListener{

    /** key of destination code */
    public static final String OTOKU_KEY_DESTINATION_CODE = "destination_code";

    /**
     * Indices into mTabBtn. The same values go to SearchBarView.setCurrentListType and
     * getNoDataText, whose switch maps 0, 1 and 2 to the coupon, campaign and notice messages, so
     * reordering them changes those lookups too.
     */
    private static final int TOGGLE_BTN_COUPON   = 0;
    private static final int TOGGLE_BTN_CAMPAIGN = 1;
    private static final int TOGGLE_BTN_NOTICE   = 2;
    private static final int TOGGLE_BTN_STAMP   = 3;

    /**
     * Gate against opening two screens from quick repeated taps. An item tap that navigates clears
     * it, and onResume, a tab click, onDetailClose and onShopListClose set it again. Rows that do
     * not navigate (the coupon header, rows with an adviewType) leave it true.
     */
    private boolean mIsClickable;
    private LayoutInflater mInflater;
    /**
     * Loaders come from ServiceLocator keyed by ApiEndpoint. Each load assigns a new anonymous
     * listener to the loader's listener field, so only the most recently set listener receives a
     * result.
     */
    private CouponListLoader mCouponListLogic;
    private IndividualPromotionLoader mIndividualPromotionReceiptListLogic;
    private CampaignSync     mCampaignListLogic;
    private NoticeSyncTask       mNoticeListLogic;

    public Resources resources;
    private Button mCouponTabBtn;
    private Button mCampaignTabBtn;
    private Button mNewsTabBtn;
    private Button mStampTabBtn;

    /**
     * Filled in TOGGLE_BTN_* order. The selected state of these buttons is the only record of
     * which tab is showing, and every loader callback and getScreenName read it.
     */
    private Button[] mTabBtn;

    /**
     * Emptied and refilled on every tab switch, so findViewById on it only finds views of the tab
     * currently shown.
     */
    private FrameLayout mSubContainer;

    /**
     * Holds what inflate returned when given mSubContainer as parent. LayoutInflater returns the
     * parent in that case, so this is the container itself, and lookups through it also see only
     * the current tab's views.
     */
    private View       mSelf;
    private ScrollView mScrollView;
    private ListView   mOtokuListView;
    /**
     * Measured height of each list row, with the divider included for every row except the last;
     * rebuilt by calcListViewHeight and summed by setListViewHeight.
     */
    private List<Integer> mItemSizeList;
    private View       mCouponNewBadge;
    private View       mCampaignNewBadge;
    private View       mNoticeNewBadge;
    private SearchBarView mSearchBar;
    /**
     * Scroll offset that hideSearchBar animates to. It is taken from the search bar's height when
     * a list comes back empty, and each time setListViewHeight runs with a search bar present.
     */
    private int mSearchBarHeight;
    /**
     * Milliseconds, used as the ObjectAnimator duration in hideSearchBar.
     */
    private final int SEARCH_BAR_SCROLL_DURATION = 500;
    private WebView stampView;
    /**
     * Created in initComponentMemberMode on the thread building the view, so runnables posted from
     * the advertising-ID thread run back on that UI thread.
     */
    private Handler mHandler;
    /**
     * Written by the background advertising-ID thread once the lookup succeeds; it stays false if
     * the lookup throws.
     */
    private boolean mIsLimitAdTrackingEnabled = false;
    /**
     * Registering here and unregistering in onPause limits bus delivery of search and close events
     * to the time the fragment is resumed. Taps are re-enabled because a return from a pushed
     * detail screen resumes this fragment with the gate possibly still cleared.
     */
    @Override
    public void onResume() {
        AppUtils.logDebug("start");

        super.onResume();

        CacheHolder.registry.register(this);

        // 画面クリックフラグ
        mIsClickable = true;

    }

    @Override
    public void onPause() {
        AppUtils.logDebug("start");

        super.onPause();

        // unregister event bus
        CacheHolder.registry.unregister(this);
    }

    /**
     * Before onCreateView, mTabBtn is null and the coupon screen ID is reported. Once the views
     * exist, the first selected tab in coupon, campaign, notice, stamp order wins; with none
     * selected the result is an empty string.
     */
    @Override
    public String getScreenName() {

        String screenName = mTabBtn == null || mTabBtn[TOGGLE_BTN_COUPON].isSelected() ? getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_coupon_company) :
                (mTabBtn != null && mTabBtn[TOGGLE_BTN_CAMPAIGN].isSelected() ? getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_campaign) :
                (mTabBtn != null && mTabBtn[TOGGLE_BTN_NOTICE].isSelected() ? getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_notice)   : (mTabBtn != null && mTabBtn[TOGGLE_BTN_STAMP].isSelected() ?getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_stamp): "")));

        return screenName;
    }    

    /**
     * Inflates with the activity's LAYOUT_INFLATER_SERVICE stored in mInflater, not with the
     * inflater passed in; the setScreen* methods reuse mInflater for every later tab swap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return initComponentMemberMode(container);
    }

    /**
     * Builds the whole screen in one pass: it starts the advertising-ID check, wires the action
     * bar and the four tab buttons, sets the new badges, then opens the tab named by the
     * destination code argument. That initial tab is opened directly, with no analytics events and
     * no showProgress call.
     */
    private View initComponentMemberMode(ViewGroup container) {
        AppUtils.logDebug("start");
        mHandler = new Handler();
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
        // hence the separate thread. Any exception from it or from the preference read is printed,
        // and the dialog is skipped.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getLifecycleActivity().getApplicationContext());
                    mIsLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                    //広告IDが許可の場合のみ
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        //広告ID未選択の場合
                        if (SharedPrefs.getAdIdAuthorizationType(getContext()) == null) {
                            // The opt-in dialog is shown only when ad tracking is not limited and
                            // no authorization choice has been saved yet. Posting moves the view
                            // work back to the UI thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //広告ID許諾のDialog表示
                                    MainActivity activity = (MainActivity) getLifecycleActivity();
                                    // The runnable can run after the fragment has been detached,
                                    // when no activity is available; in that case it does nothing.
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.showModalView(BaseActivity.ModalType.AD_ID_OPT_IN);
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        thread.start();
        View layout = mInflater.inflate(R.layout.fragment_otoku, container, false);
        // A no-op listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views beneath this fragment.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 無処理
            }
        });

        // ActionBarを設置
        ActionBarView actionBar = (ActionBarView) layout.findViewById(R.id.action_bar);
        actionBar.applyScreen(5);

        // 戻るボタンは非表示
        actionBar.getBackBtn().setVisibility(View.INVISIBLE);
        // The back button keeps its layout space (INVISIBLE, not GONE), and its no-op listener
        // ignores any tap on it.
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 無処理
            }
        });
        actionBar.setSubMenuClickListener(this);

        mSubContainer = (FrameLayout) layout.findViewById(R.id.otoku_sub_container);
        // Placeholder content only; the initial setScreen* call below clears the container and
        // inflates the layout for the chosen tab.
        mInflater.inflate(R.layout.component_company_list, mSubContainer);


        mCouponTabBtn    = (Button) layout.findViewById(R.id.otoku_toggle_btn_coupon);
        mCampaignTabBtn  = (Button) layout.findViewById(R.id.otoku_toggle_btn_campaign);
        mNewsTabBtn      = (Button) layout.findViewById(R.id.otoku_toggle_btn_news);
        mStampTabBtn      = (Button) layout.findViewById(R.id.otoku_toggle_btn_stamps);
        resources = getResources();

        // Sized for the four TOGGLE_BTN_* indices.
        mTabBtn = new Button[4];
        mTabBtn[TOGGLE_BTN_COUPON]   = mCouponTabBtn;
        mTabBtn[TOGGLE_BTN_CAMPAIGN] = mCampaignTabBtn;
        mTabBtn[TOGGLE_BTN_NOTICE]   = mNewsTabBtn;
        mTabBtn[TOGGLE_BTN_STAMP]   = mStampTabBtn;

        mCouponNewBadge   = layout.findViewById(R.id.new_badge_coupon);
        mCampaignNewBadge = layout.findViewById(R.id.new_badge_campaign);
        mNoticeNewBadge   = layout.findViewById(R.id.new_badge_notice);


        mCouponListLogic    = (CouponListLoader) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
        // new バッジ設置
        AppUtils.logDebug("start");
        // The coupon badge shows if the coupon store changed since the "last_open_coupon" date.
        // Only when it has not is the promotion store checked against the same key, so either
        // source can light the single badge.
        Date couponLastOpen = SharedPrefs.getDatePref(mCouponListLogic.context, "last_open_coupon");
        if (mCouponListLogic.couponStore.hasChangesSince(couponLastOpen)) {
            mCouponNewBadge.setVisibility(View.VISIBLE);
        } else {
            AppUtils.logDebug("start");
            Date promotionLastOpen = SharedPrefs.getDatePref(mIndividualPromotionReceiptListLogic.context, "last_open_coupon");
            if (mIndividualPromotionReceiptListLogic.promotionStore.hasChangesSince(promotionLastOpen)) {
                mCouponNewBadge.setVisibility(View.VISIBLE);
            }
        }

        // Campaign and notice badges each compare their own store against their own last-open key;
        // getCampaignData and getNewsData hide them again as soon as a request is made.
        mCampaignListLogic  = (CampaignSync)     androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.CAMPAIGN_LIST);
        // new バッジ設置
        AppUtils.logDebug("start");
        Date campaignLastOpen = SharedPrefs.getDatePref(mCampaignListLogic.context, "last_open_campaign");
        if (mCampaignListLogic.campaignCache.hasChangesSince(campaignLastOpen)) {
            mCampaignNewBadge.setVisibility(View.VISIBLE);
        }

        mNoticeListLogic    = (NoticeSyncTask)       androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.NOTICE_LIST);
        // new バッジ設置
        AppUtils.logDebug("start");
        Date noticeLastOpen = SharedPrefs.getDatePref(mNoticeListLogic.context, "last_open_notice");
        if (mNoticeListLogic.noticeStore.hasUpdatesSince(noticeLastOpen)) {
            mNoticeNewBadge.setVisibility(View.VISIBLE);
        }

        // Each tab listener ignores taps on the tab already selected. The button is selected first
        // because loader callbacks drop results whose tab is no longer selected; showProgress
        // pairs with the dismissProgress in that callback.
        mCouponTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTabBtn[TOGGLE_BTN_COUPON].isSelected()) {
                    mIsClickable = true;
                    setTabSelectedMode(mCouponTabBtn);
                    ((BaseActivity) getLifecycleActivity()).showProgress();
                    setScreenCoupon();

                    // google analytics
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(OtokuFragment.this.getString(R.string.ga_screen_id_coupon_company));
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_otoku), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_coupon));
                }
            }
        });

        mCampaignTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTabBtn[TOGGLE_BTN_CAMPAIGN].isSelected()) {
                    mIsClickable = true;
                    setTabSelectedMode(mCampaignTabBtn);
                    ((BaseActivity) getLifecycleActivity()).showProgress();
                    setScreenCampaign();

                    // google analytics
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(OtokuFragment.this.getString(R.string.ga_screen_id_campaign));
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_otoku), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_campaign));
                }
            }
        });
        // The stamp tab does not call showProgress here; the WebViewClient in getStampData shows
        // and dismisses it around page loads.
        mStampTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTabBtn[TOGGLE_BTN_STAMP].isSelected()) {
                    mIsClickable = true;
                    setTabSelectedMode(mStampTabBtn);
                    setScreenStamp();

                    // google analytics
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(OtokuFragment.this.getString(R.string.ga_screen_id_stamp));
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_otoku), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_stamp));
                }
            }
        });
        mNewsTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTabBtn[TOGGLE_BTN_NOTICE].isSelected()) {
                    mIsClickable = true;
                    setTabSelectedMode(mNewsTabBtn);
                    ((BaseActivity) getLifecycleActivity()).showProgress();
                    setScreenNews();

                    // google analytics
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(OtokuFragment.this.getString(R.string.ga_screen_id_notice));
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_otoku), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_notice));
                }
            }
        });

        // 表示種別コードを指定
        String destinationCode = getArguments().getString(OTOKU_KEY_DESTINATION_CODE);

        // 初期表示画面で分岐
        if (!TextUtils.isEmpty(destinationCode)) {
            // Destination codes are 1-based and put notices before stamps, unlike TOGGLE_BTN_*:
            // "3" opens notices (index 2) and "4" opens stamps (index 3). Any other number opens
            // coupons, while a null or empty code opens campaigns.
            switch(Integer.valueOf(destinationCode)) {
                case 1:
                    setTabSelectedMode(mCouponTabBtn);
                    setScreenCoupon();
                    break;
                case 2:
                    setTabSelectedMode(mCampaignTabBtn);
                    setScreenCampaign();
                    break;
                case 3:
                    setTabSelectedMode(mNewsTabBtn);
                    setScreenNews();
                    break;
                case 4:
                    setTabSelectedMode(mStampTabBtn);
                    setScreenStamp();
                    break;
                default:
                    setTabSelectedMode(mCouponTabBtn);
                    setScreenCoupon();
                    break;
            }
        } else {
            setTabSelectedMode(mCampaignTabBtn);
            setScreenCampaign();
        }

        return layout;
    }

    /**
     * Sends the tap event before opening the My Store modal; onMyStoreClose reloads the coupon tab
     * when a MyStoreCloseEvent arrives.
     */
    @Override
    public void onSubMenuClick(ActionBarView view) {
        AppUtils.logDebug("start");

        // Googleanalytics
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_otoku), getString(R.string.ga_action_tap), getString(R.string.ga_label_mystore));
        ((MainActivity) getLifecycleActivity()).showModalView(BaseActivity.ModalType.MY_STORE);
    }

    /**
     * Main fragment creator.
     * @param destinationCode destination code
     * @return fragment
     */
    public static OtokuFragment newInstance(String destinationCode) {
        // The code travels as a string in the arguments Bundle and is only parsed with
        // Integer.valueOf in initComponentMemberMode.
        AppUtils.logDebug("start");
        OtokuFragment frag = new OtokuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(OTOKU_KEY_DESTINATION_CODE, destinationCode);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Draws the coupon tab's company list. A non-empty list gets one header row ahead of the
     * companies; an empty list makes switchNoCouponDataView replace the whole container with a
     * no-data layout.
     */
    private void setCompanyList(final List<CouponCompanyVo> couponList) {
        AppUtils.logDebug("start");

        if (couponList.size() > 0) {

            // The old adapter is cleared before the new one is built.
            mOtokuListView = (ListView)mSubContainer.findViewById(R.id.company_list);
            mOtokuListView.setAdapter(null);
            // スワイプリフレッシュ
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)mSubContainer.getChildAt(0);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reload goes through getCouponCompanyData. The next setCompanyList call
                    // turns the spinner off; if the result is empty, the container is replaced and
                    // the spinner goes with it.
                    swipeRefreshLayout.setRefreshing(true);
                    getCouponCompanyData();
                }
            });
            swipeRefreshLayout.setRefreshing(false);

            final List<CouponCompanyVo> mCompanyList = new ArrayList<CouponCompanyVo>();
            // マイストア未設定の場合設定メッセージ用クラスを追加
            boolean hasMyStore = false;
            for(CouponCompanyVo c : couponList){
                if(c.myStore){
                    hasMyStore = true;
                    break;
                }
            }
            // The header row is built with 2 when no company carries the myStore flag, and with 1
            // otherwise; CompanyListAdapter decides how each is drawn.
            if(!hasMyStore){
                mCompanyList.add(new CouponCompanyVo(2));
            }else{
                mCompanyList.add(new CouponCompanyVo(1));
            }

            // Companies follow the header, so list positions are shifted by one: tapping position
            // 3 opens mCompanyList.get(3), which is couponList.get(2).
            mCompanyList.addAll(couponList);

            final CompanyListAdapter adapter = new CompanyListAdapter(getLifecycleActivity(), R.layout.component_company_list_item, mCompanyList);
            mOtokuListView.setAdapter(adapter);
            mOtokuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mIsClickable) {
                        mIsClickable = false;
                        // 先頭はマイストア関連。クリック不能とする
                        if(position < 1){
                            mIsClickable = true;
                            return;
                        }
                        CouponCompanyVo company = mCompanyList.get(position);
                        ShopListFragment fragment = ShopListFragment.newInstance(company.companyCode);
                        ((MainActivity)getLifecycleActivity()).moveToNextFragment(fragment);
                    }

                }
            });

            // Sets the list's height to the sum of its measured rows, with a floor of the fragment
            // height (see setListViewHeight).
            calcListViewHeight();

        } else {
            // クーポンレスポンスが空の場合、マイストア登録されているかどうかを判断して背景画像を切り替える
            AppUtils.logDebug("start");
            // The empty case asks couponCache, not couponStore, whether a valid My Store is
            // registered; the answer picks between the no-store and no-data panels.
            boolean hasMyStore = mCouponListLogic.couponCache.isMyStoreValid();
            switchNoCouponDataView(hasMyStore);
        }

    }

    /**
     * Plain redraw; an empty result shows the campaign-specific message.
     */
    private void setCampaignList(final List<CampaignVo> campaignList) {
        setCampaignList(campaignList, false);
    }
    /**
     * Draws campaign rows into the current tab's list. isDoSearch only chooses the empty message:
     * true gives the generic no-data text, false the campaign one. mScrollView is looked up here
     * because hideSearchBar scrolls it.
     */
    private void setCampaignList(final List<CampaignVo> campaignList, boolean isDoSearch) {
        AppUtils.logDebug("start");

        // スワイプリフレッシュ
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)mSubContainer.findViewById(R.id.otoku_swipe_refresh_layout);
        // Refresh closes the search bar and requests again through getCampaignData; that callback
        // redraws through this method, whose setRefreshing(false) ends the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 検索バーをクローズ
                mSearchBar.viewClose();
                swipeRefreshLayout.setRefreshing(true);
                getCampaignData();
            }
        });
        swipeRefreshLayout.setRefreshing(false);

        mScrollView = (ScrollView) mSubContainer.findViewById(R.id.otoku_list_scroll_view);
        mOtokuListView = (ListView) mScrollView.findViewById(R.id.otoku_list_view);
        View noDataLayout = mSubContainer.findViewById(R.id.no_data_layout);
        // Both views are reset to the data state on every call; the empty check below switches
        // them back when needed.
        mOtokuListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // リストアダプタ設定
        final CampaignListAdapter adapter = new CampaignListAdapter(getLifecycleActivity(), R.layout.component_campaign_list_item, campaignList);
        // When the adapter reports that an animation has ended, the scroll view is moved past the
        // search bar.
        adapter.animationListener = new AnimationCallback() {

            @Override
            public void onAnimationStart() {
                AppUtils.logDebug("start");
                // nop
            }

            @Override
            public void onAnimationEnd() {
                AppUtils.logDebug("start");
                hideSearchBar();
            }
        };
        mOtokuListView.setAdapter(adapter);

        // dividerセット
        mOtokuListView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        // リストタップ時イベント
        mOtokuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose adviewType is set are ignored and do not clear the gate. Position
                // indexes campaignList directly, since this list has no header row.
                if (mIsClickable) {

                    CampaignVo campaign = campaignList.get(position);
                    if (campaign.adviewType == null) {
                        mIsClickable = false;
                        // google analytics
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_campaign), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_campaign_detail));

                        // キャンペーン詳細
                        CampaignDetailFragment fragment = CampaignDetailFragment.newInstance(String.valueOf(campaign.campaignId));
                        ((MainActivity)getLifecycleActivity()).moveToNextFragment(fragment);
                    }
                }
            }
        });

        // データリストのサイズが0だった場合、空データ用のレイアウトを表示する
        if (campaignList.size() == 0) {
            // INVISIBLE keeps the list in the layout, so calcListViewHeight below still sizes it.
            // The search bar's height is captured before hideSearchBar, so the scroll covers the
            // bar's full height.
            mOtokuListView.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);

            TextView messageTextView = (TextView) noDataLayout.findViewById(R.id.no_data_message);
            messageTextView.setText(getNoDataText(TOGGLE_BTN_CAMPAIGN, isDoSearch));

            // 検索バーをクローズ
            mSearchBarHeight = mSearchBar.getHeight();
            hideSearchBar();
        }

        // 動的にリストの高さを算出
        calcListViewHeight();
    }

    private void setNewsList(final List<Notice> noticeVoList) {
        setNewsList(noticeVoList, false);
    }
    /**
     * Same flow as setCampaignList, for notices: rows with a non-null adviewType cannot be tapped,
     * and isDoSearch picks the generic or the notice-specific empty message.
     */
    private void setNewsList(final List<Notice> noticeVoList, boolean isDoSearch) {
        AppUtils.logDebug("start");

        // スワイプリフレッシュ
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)mSubContainer.findViewById(R.id.otoku_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 検索バーをクローズ
                mSearchBar.viewClose();
                swipeRefreshLayout.setRefreshing(true);
                getNewsData();
            }
        });
        swipeRefreshLayout.setRefreshing(false);

        mScrollView = (ScrollView) mSubContainer.findViewById(R.id.otoku_list_scroll_view);
        mOtokuListView = (ListView) mScrollView.findViewById(R.id.otoku_list_view);
        // リストアダプタ設定
        View noDataLayout = mSubContainer.findViewById(R.id.no_data_layout);
        mOtokuListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        final NewsListAdapter adapter = new NewsListAdapter(getLifecycleActivity(), R.layout.component_otoku_news_list_item, noticeVoList);
        adapter.animationListener = new AnimationCallback() {

            @Override
            public void onAnimationStart() {
                AppUtils.logDebug("start");
                // nop
            }

            @Override
            public void onAnimationEnd() {
                AppUtils.logDebug("start");
                hideSearchBar();
            }
        };
        mOtokuListView.setAdapter(adapter);
        // リストタップ時イベント
        mOtokuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mIsClickable) {

                    Notice notice = noticeVoList.get(position);
                    if (notice.adviewType == null) {
                        mIsClickable = false;
                        
                        // google analytics
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(OtokuFragment.this.getString(R.string.ga_category_notice), OtokuFragment.this.getString(R.string.ga_action_tap), OtokuFragment.this.getString(R.string.ga_label_notice_detail));

                        // The detail URL is the url_news_detail string with the notice ID appended
                        // directly and no separator added, so the resource must end where the ID
                        // belongs.
                        StringBuffer detailUrl = new StringBuffer();
                        detailUrl.append(getLifecycleActivity().getApplicationContext().getString(R.string.url_news_detail)).append(notice.noticeId);

                        // お知らせ詳細
                        CustomizedWebViewFragment fragment = CustomizedWebViewFragment.newInstance(CustomizedWebViewFragment.ScreenType.OTOKU_INFORMATION_DETAIL, detailUrl.toString());
                        ((MainActivity)getLifecycleActivity()).moveToNextFragment(fragment);
                    }
                }
            }
        });


        // データリストのサイズが0だった場合、空データ用のレイアウトを表示する
        if (noticeVoList.size() == 0) {
            mOtokuListView.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);

            TextView messageTextView = (TextView) noDataLayout.findViewById(R.id.no_data_message);
            messageTextView.setText(getNoDataText(TOGGLE_BTN_NOTICE, isDoSearch));

            // 検索バーをクローズ
            mSearchBarHeight = mSearchBar.getHeight();
            hideSearchBar();
        }

        // 動的にリストの高さを算出
        calcListViewHeight();
    }

    /**
     * クーポン画面を表示する
     */
    private void setScreenCoupon() {
        AppUtils.logDebug("start");

        // The previous tab's views are removed first, so the container holds only one layout,
        // which the findViewById lookups depend on.
        mSubContainer.removeAllViews();
        mInflater.inflate(R.layout.component_company_list, mSubContainer);
        getCouponCompanyData();

    }

    /**
     * キャンペーン画面を表示する
     */
    private void setScreenCampaign() {
        AppUtils.logDebug("start");

        mSearchBar = null;
        mSubContainer.removeAllViews();
        // mSearchBar is set from the new layout before getCampaignData runs, because the campaign
        // callback fills its condition view.
        mSelf = mInflater.inflate(R.layout.component_otoku_view, mSubContainer);

        mSearchBar = (SearchBarView) mSelf.findViewById(R.id.search_bar_view);
        mSearchBar.setCurrentListType(TOGGLE_BTN_CAMPAIGN);
        getCampaignData();
    }

    /**
     * スタンプ画面を表示する
     */
    private void setScreenStamp() {
        AppUtils.logDebug("start");

        mSearchBar = null;
        mSubContainer.removeAllViews();
        // Reuses component_otoku_view with the search bar hidden and the WebView shown; the list
        // type set on the hidden bar is the campaign one.
        mSelf = mInflater.inflate(R.layout.component_otoku_view, mSubContainer);

        mSearchBar = (SearchBarView) mSelf.findViewById(R.id.search_bar_view);
        mSearchBar.setCurrentListType(TOGGLE_BTN_CAMPAIGN);
        mSearchBar.setVisibility(View.GONE);

        stampView = (WebView) mSelf.findViewById(R.id.stampView);
        stampView.setVisibility(View.VISIBLE);

        WebSettings webSettings = stampView.getSettings();
        // JavaScript is enabled for the stamp pages. The default user agent is passed through
        // AppUtils.buildAppUrl with the context, and the result is set back.
        webSettings.setJavaScriptEnabled(true);

        String userAgent = webSettings.getUserAgentString();
        userAgent = AppUtils.buildAppUrl(userAgent,  getContext());

        stampView.getSettings().setUserAgentString(userAgent);

        // Runs after the WebView is configured, so the first load uses these settings.
        getStampData();
    }

    /**
     * お知らせ画面を表示する
     */
    private void setScreenNews() {
        AppUtils.logDebug("start");

        mSearchBar = null;

        mSubContainer.removeAllViews();
        mSelf = mInflater.inflate(R.layout.component_otoku_view, mSubContainer);
        // The request starts before mSearchBar is assigned; the notice callback reads mSearchBar
        // only when a result arrives.
        getNewsData();
        mSearchBar = (SearchBarView) mSelf.findViewById(R.id.search_bar_view);
        mSearchBar.setCurrentListType(0);

    }


    /**
     * Reloads coupons and individual promotions. The promotion callback requests the coupons
     * again, and only the coupon listener redraws. The last-open time is stored
     * when the request starts, not when it finishes.
     */
    private void getCouponCompanyData() {

        AppUtils.logDebug("start");

        // 個別配信リスト読み込み
        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);

        // listener
        mCouponListLogic.listener = new FragmentOnLogicEnd() {

            @Override
            public void doLogicEnd(int resultCode, Object resultData) {

                // 画面切り替わったタイミングでレスポンス来た場合は無視
                if (!mTabBtn[TOGGLE_BTN_COUPON].isSelected()) {
                    String logTag = LOG_TAG;
                    return;
                }

                // ここで描画
                setCompanyList(getCouponCompanyVo());

                ((BaseActivity) getLifecycleActivity()).dismissProgress();
            }

        };

        // The coupon callback can fire twice: once for the direct request below and once after
        // promotions arrive. Each draw rereads both stores.
        mIndividualPromotionReceiptListLogic.listener = new FragmentOnLogicEnd() {

            @Override
            public void doLogicEnd(int resultCode, Object resultData) {
                mCouponListLogic.requestCoupons();
            }

        };

        mIndividualPromotionReceiptListLogic.requestPromotions();

        // 通信
        mCouponListLogic.requestCoupons();
        // 新着クーポン判定用に最終表示日時を記録
        AppUtils.logDebug("start");
        // Saved when the request starts; the promotion loader records its own last-open time on
        // the next line.
        SharedPrefs.putDate(mCouponListLogic.context, "last_open_coupon", DateFormats.now());
        mIndividualPromotionReceiptListLogic.recordLastOpen();

        // new バッジ削除
        mCouponNewBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads both local stores rather than the response payloads. Sorted receipts and sorted
     * promotions become one detail list through ReceiptConverter.toDetailList, which is then
     * grouped per company for setCompanyList.
     */
    private List<CouponCompanyVo> getCouponCompanyVo() {

        AppUtils.logDebug("start");
        // レシート/チラシクーポン
        AppUtils.logDebug("start");
        List<ReceiptWithCompany> couponList = this.mCouponListLogic.couponStore.findAllSorted();
        // 個別配信
        AppUtils.logDebug("start");
        return ReceiptConverter.groupByCompany(ReceiptConverter.toDetailList(couponList, this.mIndividualPromotionReceiptListLogic.promotionStore.findAllSorted()));
    }

    /**
     * Points the stamp WebView at web_address followed by url_stamps_detail, and installs the
     * client that drives the progress dialog and routes links.
     */
    private void getStampData(){
        AppUtils.logDebug("start");
        Context context = getLifecycleActivity().getApplicationContext();

        String urlPath = context.getString(R.string.web_address) + context.getString(R.string.url_stamps_detail);
        stampView.loadUrl(urlPath);
        stampView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView can call back after the fragment is detached, when no activity is
                // available; each callback returns early then.
                if (!isAdded()) {
                    return;
                }

                ((BaseActivity) getLifecycleActivity()).dismissProgress();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getLifecycleActivity()).showProgress();
            }

            // A load error dismisses the progress, so the dialog shown by onPageStarted does not
            // stay up.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getLifecycleActivity()).dismissProgress();

            }

            // Always returns true, so the WebView never follows a link itself. Own-host links open
            // in a new CustomizedWebViewFragment with the full URL, others go to an external
            // ACTION_VIEW handler, and a URL with no handler is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {

                AppUtils.logDebug("start");
                Uri uri = request.getUrl();
                String url = uri.toString();
                AppUtils.logDebug("url : " + url);

                // 画面にアタッチされていない場合は何もしない
                if (!isAdded()) {
                    return true;
                }
                if (AppUtils.isOwnHost(getContext(), uri)) {
                    MainActivity activity = (MainActivity) getLifecycleActivity();
                    activity.moveToNextFragment(CustomizedWebViewFragment.newInstanceWithFullUrl(CustomizedWebViewFragment.ScreenType.OTOKU_STAMP_DETAIL, url));

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.logDebug("no activity for url : " + url);
                    }
                }

                return true;
            }
        });

        // スワイプリフレッシュ
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)mSubContainer.findViewById(R.id.otoku_swipe_refresh_layout);
        // Refresh reloads the page by calling getStampData again. That call reaches
        // setRefreshing(false) before returning, so the spinner stops at once while the progress
        // dialog follows the actual load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 検索バーをクローズ
                mSearchBar.viewClose();
                swipeRefreshLayout.setRefreshing(true);
                getStampData();
            }
        });
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Each call fetches the loader again and replaces its listener. Last-open dates are written
     * only when a result is drawn, unlike the coupon tab, which writes them at request time.
     */
    private void getCampaignData() {

        AppUtils.logDebug("start");

        mCampaignListLogic = (CampaignSync) androidx.lifecycle.ServiceLocator.getInstance().getLogic(ApiEndpoint.CAMPAIGN_LIST);

        // listener
        mCampaignListLogic.listener = new FragmentOnLogicEnd() {

            @Override
            public void doLogicEnd(int resultCode, Object resultData) {

                // 画面切り替わったタイミングでレスポンス来た場合は無視
                if (!mTabBtn[TOGGLE_BTN_CAMPAIGN].isSelected()) {
                    String logTag = LOG_TAG;
                    return;
                }

                // 最終表示日時を記録
                AppUtils.logDebug("start");
                SharedPrefs.putDate(mCampaignListLogic.context, "last_open_otoku", DateFormats.now());
                AppUtils.logDebug("start");
                SharedPrefs.putDate(mCampaignListLogic.context, "last_open_campaign", DateFormats.now());

                // ここで描画
                List<CompanyVo> companies = mCampaignListLogic.getCompanies();
                // 以前までの検索状態を復元
                String storeCode = SharedPrefs.getStringPref(getLifecycleActivity().getApplicationContext(), "search_condition_campaign_company", "");
                CampaignFilter filter = new CampaignFilter();
                if (!TextUtils.isEmpty(storeCode)) {
                    for (CompanyVo company : companies) {
                        if (storeCode.equals(company.companyShortName)) {
                            filter.companyCode = company.companyCode;
                            break;
                        }
                    }
                }
                String status = SharedPrefs.getStringPref(getLifecycleActivity().getApplicationContext(), "search_condition_entry_status", "");
                if (!TextUtils.isEmpty(status)) {
                    filter.campaignType = status;
                }
                // Sort type defaults to 0 when nothing is saved.
                filter.sortType = SharedPrefs.getIntPref(getLifecycleActivity().getApplicationContext(), "search_condition_sort_by", 0);
                List<CampaignVo> findedCampaigns = mCampaignListLogic.findCampaigns(filter);
                View conditionView = mSelf.findViewById(R.id.search_bar_condition);
                List<CompanyVo> companyList = mCampaignListLogic.getCompanies();
                // The condition view is built from the same company list before the filtered rows
                // are drawn.
                mSearchBar.initConditionViewModeCampaign(conditionView, companyList);
                setCampaignList(findedCampaigns);

                ((BaseActivity) getLifecycleActivity()).dismissProgress();
            }

        };

        // 通信
        mCampaignListLogic.request();
        // The badge is hidden as soon as the request is made, whether or not the request succeeds.
        mCampaignNewBadge.setVisibility(View.INVISIBLE);
    }

    /*
     * ニュースデータ取得
     */
    private void getNewsData() {

        // mNoticeListLogic is not fetched again here, unlike in getCampaignData; the loader set in
        // initComponentMemberMode keeps serving.
        AppUtils.logDebug("start");

        // listener
        mNoticeListLogic.listener = new FragmentOnLogicEnd() {

            @Override
            public void doLogicEnd(int resultCode, Object resultData) {

                // 画面切り替わったタイミングでレスポンス来た場合は無視
                if (!mTabBtn[TOGGLE_BTN_NOTICE].isSelected()) {
                    String logTag = LOG_TAG;

                    return;
                }

                // 最終表示日時を記録
                AppUtils.logDebug("start");
                SharedPrefs.putDate(mNoticeListLogic.context, "last_open_otoku", DateFormats.now());
                AppUtils.logDebug("start");
                SharedPrefs.putDate(mNoticeListLogic.context, "last_open_notice", DateFormats.now());

                AppUtils.logDebug("start");
                // Sponsors for the condition view come from the local database: each MakerReceipt
                // row with a company or a maker yields a Sponsor carrying that name and code, and
                // rows with neither add nothing.
                Database database = new Database(
                        "companyCode",
                        "makerCode"
                );
                database.mode = 0;

                List<MakerReceipt> makerReceipts = new ClassQuery<MakerReceipt>(database, MakerReceipt.class).queryAll();

                ArrayList<Sponsor> sponsorList = new ArrayList<>();
                for (MakerReceipt makerReceipt : makerReceipts) {
                    Sponsor sponsorVo = new Sponsor();
                    if (makerReceipt.getCompany() != null) {
                        CompanyVo company = new CompanyVo();
                        company.companyShortName = makerReceipt.getCompany().companyName;
                        company.companyCode = makerReceipt.getCompany().companyCode;
                        sponsorVo.company = company;
                        sponsorList.add(sponsorVo);
                    }

                    if (makerReceipt.getMaker() != null) {
                        MakerVo maker = new MakerVo();
                        maker.makerShortName = makerReceipt.getMaker().makerName;
                        maker.makerCode = makerReceipt.getMaker().makerCode;
                        sponsorVo.maker = maker;
                        sponsorList.add(sponsorVo);
                    }
                }

                // 以前までの検索状態を復元
                NoticeSearchCondition condition = new NoticeSearchCondition();
                String sponsorCompany = SharedPrefs.getStringPref(getLifecycleActivity().getApplicationContext(), "search_condition_notice_sponsor_company", "");
                String sponsorMaker   = SharedPrefs.getStringPref(getLifecycleActivity().getApplicationContext(), "search_condition_notice_sponsor_maker", "");
                // A saved company code takes priority; the maker code is consulted only when no
                // company is saved. Either code is applied only if some sponsor still has it, so a
                // stale saved code leaves the condition unfiltered.
                if (!TextUtils.isEmpty(sponsorCompany)) {
                    for (Sponsor sponsor : sponsorList) {
                        CompanyVo company = sponsor.company;
                        if (company != null && sponsorCompany.equals(company.companyCode)) {
                            condition.companyCode = sponsorCompany;
                            break;
                        }
                    }
                } else if (!TextUtils.isEmpty(sponsorMaker)) {
                    for (Sponsor sponsorVo : sponsorList) {
                        MakerVo makerVo = sponsorVo.maker;
                        if (makerVo != null && sponsorMaker.equals(makerVo.makerCode)) {
                            condition.makerCode = sponsorMaker;
                            break;
                        }
                    }
                }
                View conditionView = mSelf.findViewById(R.id.search_bar_condition);

                mSearchBar.initConditionViewModeNews(conditionView, sponsorList);

                // ここで描画
                List<Notice> findedNews = mNoticeListLogic.findNotices(condition);
                setNewsList(findedNews);

                ((BaseActivity) getLifecycleActivity()).dismissProgress();
            }

        };

        // 通信
        mNoticeListLogic.requestNotices();
        // The badge is hidden at request time, as on the campaign tab.
        mNoticeNewBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * Compares by reference, so v must be one of the mTabBtn buttons. That button becomes selected
     * with white text, and all others become unselected with black text; passing any other view
     * deselects every tab.
     */
    private void setTabSelectedMode(View v) {
        AppUtils.logDebug("start");

        int length = mTabBtn.length;
        for (int i = 0; i < length; i++) {
            if (mTabBtn[i] == v) {
                mTabBtn[i].setSelected(true);
                mTabBtn[i].setTextColor(getResources().getColor(R.color.AppTextWhite));
            } else {
                mTabBtn[i].setSelected(false);
                mTabBtn[i].setTextColor(getResources().getColor(R.color.AppTextBlack));
            }
        }
    }

    /*
     * データが無い場合に表示する画面(コンポーネント)を切り替える
     */

    private void switchNoCouponDataView(boolean hasMyStore) {
        // Replaces the whole coupon container, list and swipe layout included, with
        // component_no_store_data. hasMyStore true shows the no-data panel and false the no-store
        // panel; the coupon message is set on the no-data panel either way.
        AppUtils.logDebug("start. hasMystore = " + hasMyStore);

        mSubContainer.removeAllViews();
        mInflater.inflate(R.layout.component_no_store_data, mSubContainer);
        View noStoreDataLayout = mSubContainer.findViewById(R.id.no_store_data_layout);
        View noDataLayout = mSubContainer.findViewById(R.id.no_data_layout);

        if (hasMyStore) {
            noStoreDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

        } else {
            noStoreDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }

        TextView messageTextView = (TextView) noDataLayout.findViewById(R.id.no_data_message);
        messageTextView.setText(getNoDataText(TOGGLE_BTN_COUPON, false));
    }

    /**
     * Campaign or notice detail close callback.
     * @param event The event
     */
    @Subscribe
    public void onDetailClose(CampaignDetailExitEvent event) {
        // Re-enables taps that were cleared when the detail screen was opened.
        AppUtils.logDebug("start");

        // 画面クリックフラグ
        mIsClickable = true;
    }
    /**
     * My store close callback.
     * @param event The event
     */
    @Subscribe
    public void onMyStoreClose(MyStoreCloseEvent event) {
        AppUtils.logDebug("start");

        // Reloads only while coupons are showing; other tabs are left alone.
        if (mTabBtn[TOGGLE_BTN_COUPON].isSelected()) {
            setScreenCoupon();
        }
    }

    /**
     * Shop List close callback.
     * @param event The event
     */
    @Subscribe
    public void onShopListClose(ShopListCloseEvent event) {
        AppUtils.logDebug("start");

        // Reloads the coupon screen whatever tab is selected, then re-enables taps cleared by the
        // company tap that opened the shop list.
        setScreenCoupon();

        // 画面クリックフラグ
        mIsClickable = true;
    }

    @Subscribe
    public void onDoSearchCampaign(CampaignSearchEvent event) {
        // Filters the campaign data mCampaignListLogic already holds, with no new request. A blank
        // company or status leaves that criterion unset, while sortBy is always applied.
        // isDoSearch true makes an empty result show the generic no-data text.
        AppUtils.logDebug("start");
        CampaignFilter filter = new CampaignFilter();
        if (!TextUtils.isEmpty(event.companyCode)) {
            filter.companyCode = event.companyCode;
        }
        if (!TextUtils.isEmpty(event.status)) {
            filter.campaignType = event.status;
        }
        filter.sortType = event.sortBy;
        List<CampaignVo> findedCampaigns = mCampaignListLogic.findCampaigns(filter);
        setCampaignList(findedCampaigns, true);
    }

    @Subscribe
    public void onDoSearchNotice(NoticeSearchEvent event) {
        // The company wins over the maker when both are set, and neither gives an unfiltered
        // condition. No request is made; the loader's held notices are searched.
        AppUtils.logDebug("start");
        NoticeSearchCondition condition = new NoticeSearchCondition();
        if (!TextUtils.isEmpty(event.sponsorCompany)) {
            condition.companyCode = event.sponsorCompany;
        } else if (!TextUtils.isEmpty(event.sponsorMaker)) {
            condition.makerCode = event.sponsorMaker;
        }

        List<Notice> findedNews = mNoticeListLogic.findNotices(condition);
        setNewsList(findedNews, true);
    }

    /**
     * 動的にリストの高さを算出
     */
    public void calcListViewHeight() {
        // Every row is built and measured here so the list can be given its full content height.
        // Measuring with UNSPECIFIED reports each row's natural height, and every row but the last
        // adds the divider: rows of 100, 120 and 80 with divider 2 give 102, 122 and 80.
        AppUtils.logDebug("start");

        ListAdapter adapter = mOtokuListView.getAdapter();
        int dividerSize = mOtokuListView.getDividerHeight();

        // A list with no adapter keeps its current height.
        if (adapter == null) {
            return;
        }

        // Either branch starts from an empty list, so heights from an earlier adapter never carry
        // over.
        if (mItemSizeList != null && mItemSizeList.size() == adapter.getCount()) {
            // 再定義
            mItemSizeList = null;
            mItemSizeList = new ArrayList<Integer>();
        } else {
            // 再定義
            mItemSizeList = new ArrayList<Integer>();
        }

        // 表示する項目をすべてGetViewしてサイズを格納
        int adapterCount = adapter.getCount();

        for (int i = 0; i < adapterCount; i++) {

            // Passing a null convertView inflates a new row view for each position; these views
            // are only measured, never attached.
            View listItem = adapter.getView(i, null, mOtokuListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int itemHeight = listItem.getMeasuredHeight();

            if (i != (adapterCount - 1)) {
                // 最後のアイテム以外はDividerの高さを含める
                itemHeight = itemHeight + dividerSize;
            }

            mItemSizeList.add(itemHeight);
        }

        setListViewHeight();
    }

    // 動的にリストの高さを設定
    private void setListViewHeight() {
        // Sums the row heights and applies a floor so the list fills the fragment. With a search
        // bar: rows 304, bar 150 and fragment 1000 give 454, which is below 1000, so the height
        // becomes 1150; without a bar it would be 1000. The added bar height leaves room to scroll
        // by mSearchBarHeight, the offset hideSearchBar animates to.
        AppUtils.logDebug("start");

        int itemTotalHeight = 0;

        for (int height : mItemSizeList) {
            itemTotalHeight += height;
        }

        // レイアウトパラメータ取得
        ViewGroup.LayoutParams params = mOtokuListView.getLayoutParams();
        // 高さ指定
        if (mSearchBar != null) {
            // Reads the bar's height again here, which also updates the offset hideSearchBar
            // scrolls to.
            mSearchBarHeight = mSearchBar.getHeight();
            params.height = itemTotalHeight + mSearchBarHeight;
            // 画面いっぱいになるようにする
            int frameHeight = ((MainActivity)getLifecycleActivity()).getMFragmentHeight();
            if (params.height < frameHeight) {
                params.height = frameHeight + mSearchBarHeight;
            }
        } else {
            params.height = itemTotalHeight;
            // 画面いっぱいになるようにする
            int frameHeight = ((MainActivity)getLifecycleActivity()).getMFragmentHeight();
            if (params.height < frameHeight) {
                params.height = frameHeight;
            }
        }
        mOtokuListView.setLayoutParams(params);
    }

    private void hideSearchBar() {
        AppUtils.logDebug("start");
        // Animates mScrollView's scrollY from its current value to mSearchBarHeight; while that
        // height is still 0, the view scrolls to the top.
        ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(mScrollView, "scrollY", mSearchBarHeight);
        scrollAnimator.setDuration(SEARCH_BAR_SCROLL_DURATION);
        scrollAnimator.start();
    }

    /**
     * A search always gets the generic no-data message. Otherwise codeMode 0, 1 and 2 (the coupon,
     * campaign and notice tab indices) pick tab messages, and any other value, such as the stamp
     * index 3, falls back to the generic text.
     */
    private String getNoDataText(int codeMode, boolean doSearch) {

        AppUtils.logDebug("mode : " + codeMode + " searchFlag : " + doSearch);

        if (doSearch) {
            return getString(R.string.no_data_message);
        }

        int id;

        switch (codeMode) {
            case 0: id = R.string.no_coupon_message; break;
            case 1: id = R.string.no_campaign_message; break;
            case 2: id = R.string.no_news_message; break;
            default: return getString(R.string.no_data_message);
        }

        return getString(id);
    }
}
