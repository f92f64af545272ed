/*
 * Lists the companies that have coupons or personal promotion receipts, fetched through two
 * loaders from the service locator and merged per company. Loading starts when the fragment enters
 * with an open transition, on pull-to-refresh, and when the event bus reports that the my-store or
 * shop-list screen has closed. The bus registration lasts from onResume to onPause. The promotion
 * loader's completion triggers another coupon request, and each coupon completion rebuilds the
 * list. An empty result swaps the layout for a no-store view and keeps the old views to put back
 * later, and tapping a company opens its shop list.
 */
package jp.co.talvito.smart_receipt.fragment;

import app.api.ApiEndpoint;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ServiceLocator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;

import app.util.CacheHolder;
import app.util.DateFormats;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;

import app.list.CompanyListAdapter;

import vo.CouponCompanyVo;

import app.sync2.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.database.table.ReceiptWithCompany;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;

import com.squareup.otto.Subscribe;

import event.CompanyCloseEvent;
import event.MyStoreCloseEvent;
import event.ShopListCloseEvent;

/**
 * 企業一覧を表示するページ
 */
public class CompanyListFragment extends BaseFragment implements ActionBarView.SubMenuClickListener {
    private CouponListLoader mCouponListLogic;
    private IndividualPromotionLoader mIndividualPromotionReceiptListLogic;
    /**
     * Guards against double taps: it is cleared by a tap that navigates and set again in onResume
     * and when the shop list closes.
     */
    private boolean mIsClickable;
    /**
     * True only during the first load after an open transition; it decides between the progress
     * dialog and the swipe spinner.
     */
    private boolean mIsInitialize;

    private LinearLayout mMainLayout;
    private LayoutInflater mInflater;
    private ListView mCompanyList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<Integer> mItemSizeList;
    /**
     * Child views of the main layout, saved while the no-store view replaces them.
     */
    private List<View> mContentViews;

    public static CompanyListFragment newInstance() {
        return new CompanyListFragment();
    }

    /**
     * Has the adapter build every row only to measure it with no size limit, keeps the heights,
     * then sets the ListView height from their sum.
     */
    public void calcListViewHeight() {
        ListAdapter listAdapter = mCompanyList.getAdapter();
        if (listAdapter == null) {
            // Adapterが設定されていません。
            return;
        }

        if (mItemSizeList != null && mItemSizeList.size() == listAdapter.getCount()
            ) {

            mItemSizeList = null;

            mItemSizeList = new ArrayList<>();

        } else {

            mItemSizeList = new ArrayList<>();
        }

        // ListItemの高さを全て足します
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Listの子要素の取得
            View listItem = listAdapter.getView(i, null, mCompanyList);
            // 子要素のサイズを図る
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int itemHeight = listItem.getMeasuredHeight();
            // 表示するサイズをリストへ追加
            mItemSizeList.add(itemHeight);

        }

        setListViewHeight();

    }

    /**
     * Must run after calcListViewHeight has filled mItemSizeList. E.g. rows of 200, 150 and 150 px
     * sum to 500, and with an 800 px fragment area the list is stretched to 800; rows totalling
     * 1200 px stay at 1200.
     */
    private void setListViewHeight() {

        int fullHeight = 0;

        for (int size : mItemSizeList) {
            fullHeight += size;
        }

        ViewGroup.LayoutParams lp = mCompanyList.getLayoutParams();
        lp.height = fullHeight;

        // fragmentより小さい場合は、サイズを合わせる
        int fragmentHeight =
                ((MainActivity)getLifecycleActivity()).getMFragmentHeight();

        // コンテンツエリアよりも小さいときは、コンテンツエリアと同じにする
        if (lp.height < fragmentHeight) {
            // サイズが小さい場合の処理
            lp.height = fragmentHeight;
        }

        // リストビューに設定用レイアウトを設定
        mCompanyList.setLayoutParams(lp);
    }

    private List<CouponCompanyVo> getCouponCompanyVo() {
        AppUtils.logDebug("start");

        List<CouponCompanyVo> list;

        // クーポンを取得
        AppUtils.logDebug("start");
        // Reads the coupon store and the promotion store, turns both into one detail list and
        // groups it by company. It runs in the coupon loader's callback, after a request has
        // filled the stores.
        List<ReceiptWithCompany> couponList = mCouponListLogic.couponStore.findAllSorted();

        // 個人宛（レシートクーポンを取得）
        AppUtils.logDebug("start");

        // クーポンと個人宛レシートをまとめ、企業ごとのリストにする
        list = ReceiptConverter.groupByCompany(ReceiptConverter.toDetailList(couponList,
                mIndividualPromotionReceiptListLogic.promotionStore.findAllSorted()));

        return list;
    }

    /**
     * Runs on every load: it reassigns both loaders' listeners to this fragment, then requests
     * promotions and coupons. The promotion callback requests coupons again, so one call can
     * produce two coupon callbacks, each rebuilding the list. It also records the open time on
     * both loaders and a last-open date.
     */
    private void initComponents() {
        // COUPON LISTを取得
        mCouponListLogic = (CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader) ServiceLocator
                .getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);

        // Listeners are set before any request so that the responses reach this fragment;
        // FragmentOnLogicEnd already drops failures and detached states.
        mCouponListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int code, Object obj) {
                // Null check on the activity before the lookups that use its context.
                if (getLifecycleActivity() == null) {
                    return;
                }

                List<CouponCompanyVo> list = getCouponCompanyVo();
                setCompanyList(list);
            }
        };
        mIndividualPromotionReceiptListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int code, Object obj) {
                // クーポンを取得
                mCouponListLogic.requestCoupons();
            }
        };

        mIndividualPromotionReceiptListLogic.requestPromotions();

        // Progress dialog only for the first load; refreshes use the swipe spinner instead.
        if (mIsInitialize) {
            ((BaseActivity) getLifecycleActivity()).showProgress();
        }
        mCouponListLogic.requestCoupons();
        mCouponListLogic.recordLastOpen();
        // 最終日時更新
        AppUtils.logDebug("start");
        // Stores the current time under last_open_coupon in shared preferences.
        SharedPrefs.putDate(mCouponListLogic.context, "last_open_coupon", DateFormats.now());
        mIndividualPromotionReceiptListLogic.recordLastOpen();

    }

    /**
     * A non-empty list gets a message row at position 0, built with 1 when any company has a
     * coupon and 2 otherwise. An empty list replaces the whole layout with the no-store view, and a
     * later non-empty list puts the list's views back.
     */
    private void setCompanyList(List<CouponCompanyVo> list) {

        if (list.size() > 0) {
            // The swipe layout is missing only while the no-store view is shown; in that case the
            // saved list views are put back before the list is filled.
            if (mContentViews != null && mMainLayout.findViewById(R.id.company_swipe_refresh_layout) == null) {
                mMainLayout.removeAllViews();
                for (View view : mContentViews) {
                    mMainLayout.addView(view);
                }
            }
            List<CouponCompanyVo> adapterList = new ArrayList<>();

            // 上部にメッセージ用のダミーオブジェクトを追加
            boolean hasCoupon = false;
            // A single company with myStore set is enough to choose message type 1.
            for (CouponCompanyVo item : list) {
                if (item.myStore) {
                    hasCoupon = true;
                    break;
                }
            }
            if (hasCoupon) {
                adapterList.add(new CouponCompanyVo(1));
            } else {
                adapterList.add(new CouponCompanyVo(2));
            }

            adapterList.addAll(list);
            CompanyListAdapter adapter = new CompanyListAdapter(
                    getLifecycleActivity().getApplicationContext(),
                    R.layout.component_company_list_item,
                    adapterList);
            // A new adapter is set on each load, and the click listener below reads the same
            // adapterList.
            mCompanyList.setAdapter(adapter);
            // adapterList also holds the message row at index 0, so a list position maps straight
            // to its item.
            mCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mIsClickable){

                        mIsClickable = false;

                        // ダミーViewの時は飛ばさない
                        if (position < 1) {
                            // Position 0 is the message row; a tap there only re-enables taps.
                            mIsClickable = true;
                            return;
                        }

                        // 一覧リスナー押下
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                getString(R.string.ga_category_coupon),
                                getString(R.string.ga_action_tap),
                                getString(R.string.ga_label_company_detail));

                        // 選択された項目を取得
                        CouponCompanyVo companyVo = adapterList.get(position);

                        // 店舗一覧画面へ遷移させる
                        ((MainActivity)getLifecycleActivity()).moveToNextFragment(
                                ShopListFragment.newInstance(companyVo.companyCode));
                    }

                }
            });
            // The first load closes the progress dialog opened in initComponents; later loads stop
            // the pull-to-refresh spinner.
            if (mIsInitialize) {
                mIsInitialize = false;
                ((BaseActivity) getLifecycleActivity()).dismissProgress();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Runs after setAdapter, so the height comes from the new rows.
            calcListViewHeight();
        } else {
            // Views are saved only while the list layout is showing, so a second empty result does
            // not overwrite them with the no-store views.
            if (mMainLayout.findViewById(R.id.company_swipe_refresh_layout) != null) {
                mContentViews = new ArrayList<>();
                for (int i = 0; i < mMainLayout.getChildCount(); i++) {
                    mContentViews.add(mMainLayout.getChildAt(i));
                }
            }
            mMainLayout.removeAllViews();
            // The no-store layout brings its own action bar, which is wired here the same way as
            // the list header.
            mInflater.inflate(R.layout.component_no_store_data, mMainLayout);

            // ヘッダー
            ActionBarView actionBar = (ActionBarView) mMainLayout.findViewById(R.id.no_my_store_action_bar);
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setSubMenuClickListener(this);
            // ヘッダー初期化
            actionBar.applyScreen(1);
            // 戻る
            actionBar.getBackBtn().setVisibility(View.VISIBLE);
            actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ヘッダー戻る
                    ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon),
                            getString(R.string.ga_action_tap),
                            getString(R.string.ga_label_company_back_header));
                    // 前の画面に戻る処理
                    ((MainActivity)getLifecycleActivity()).moveToBackFragment();
                }
            });
            ((BaseActivity) getLifecycleActivity()).dismissProgress();
        }
    }

    /**
     * フラグメントが開かれた場合の処理
     *
     * @return アニメーション
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // An entering open transition starts the first load with the progress dialog; a leaving
        // close transition posts a close event for the screen below.
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                if (enter) {
                    mIsInitialize = true;
                    initComponents();
                }
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                if (!enter) {
                    // 戻る処理時は、メインへ戻る処理を行う
                    CacheHolder.cache.post(new CompanyCloseEvent());
                }
                break;
            default:
                break;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bus registration covers only the resumed state, so close events from other screens are
        // handled only while this one is resumed.
        CacheHolder.cache.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taps disabled by the last navigation.
        mIsClickable = true;
        CacheHolder.cache.register(this);
    }

    public String getScreenName() {
        return getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_coupon_company);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so that setCompanyList can inflate the no-store view later.
        mInflater = inflater;
        mMainLayout = (LinearLayout) inflater.inflate(R.layout.fragment_company, container, false);

        mSwipeRefreshLayout = mMainLayout.findViewById(R.id.company_swipe_refresh_layout);

        // ヘッダー初期化
        ActionBarView actionBar = (ActionBarView) mMainLayout.findViewById(R.id.action_bar);
        actionBar.applyScreen(1);
        actionBar.setSubMenuClickListener(this);
        // 戻る
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_company_back_header));
                ((MainActivity)getLifecycleActivity()).moveToBackFragment();
            }
        });

        // Loading does not start here; onCreateAnimator starts it.
        mCompanyList = (ListView) mSwipeRefreshLayout.findViewById(R.id.fragment_company_list);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        initComponents();
                    }
                }
        );
        mSwipeRefreshLayout.setRefreshing(false);

        return mMainLayout;
    }

    @Subscribe
    public void onMyStoreClose(MyStoreCloseEvent event) {
        // マイストア画面を閉じた時は、一覧を再度取得させる
        initComponents();
    }

    @Subscribe
    public void onShopClose(ShopListCloseEvent event) {
        // 店舗一覧から戻った時は、内容をリフレッシュ
        initComponents();
        // Re-enables taps after returning from the shop list that the last tap opened.
        mIsClickable = true;
    }

    /**
     * The right header button on both the list and the no-store action bars opens the my-store
     * modal.
     */
    @Override
    public void onSubMenuClick(ActionBarView abView) {
        // ヘッダー右側
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_otoku),
                getString(R.string.ga_action_tap),
                getString(R.string.ga_label_mystore));
        ((MainActivity)getLifecycleActivity()).showModalView(BaseActivity.ModalType.MY_STORE);
    }
}
