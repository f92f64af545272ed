/*
 * Shows one company's coupons grouped by shop and opens the coupon list for the chosen shop.
 * setShopList merges the stored coupons and individual promotion receipts for the company code,
 * builds a fixed row order, and installs the adapter and click handler. mIsClickable stops
 * repeated taps from pushing several coupon lists. It is cleared on navigation and set again on
 * resume, or when the coupon list reports it has closed, which also rebuilds the rows. Closing
 * this screen posts ShopListCloseEvent on the shared event bus.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ServiceLocator;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiEndpoint;
import app.list.ShopListAdapter;
import app.shop.ShopItem;
import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.ReceiptConverter;
import event.CouponListCloseEvent;
import event.ShopListCloseEvent;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import vo.CouponCompanyVo;
import vo.CouponItemList;

/**
 * 企業の店舗一覧を表示するページ
 *
 * 企業名の下にマイストア登録した店舗ごとのクーポンと全店舗のクーポンを並べ、
 * 選択した店舗のクーポン一覧(CouponListFragment)へ進む。
 */
public class ShopListFragment extends BaseFragment implements ActionBarView.SubMenuClickListener {

    private static final String KEY_COMPANY_CODE = "key_company_code";

    /**
     * False from a tap that opens a coupon list until the next onResume or CouponListCloseEvent.
     */
    private boolean mIsClickable;
    private ListView mShopList;

    /**
     * @param companyCode 企業コード
     * @return 店舗一覧
     */
    public static ShopListFragment newInstance(String companyCode) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_COMPANY_CODE, companyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);
        // 下の画面へタップを通さない
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // ヘッダー初期化
        ActionBarView actionBar = (ActionBarView) view.findViewById(R.id.action_bar);
        actionBar.applyScreen(2);
        actionBar.setSubMenuClickListener(this);
        // 戻る
        actionBar.getBackBtn().setVisibility(View.VISIBLE);
        actionBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_use_shops_back_header));
                ((MainActivity) getLifecycleActivity()).moveToBackFragment();
            }
        });

        mShopList = (ListView) view.findViewById(R.id.shop_list);
        setShopList();
        return view;
    }

    /**
     * 端末に保存したクーポンと個別配信レシートから、企業のクーポンを店舗ごとにまとめて表示する。
     * 行は企業名の前の矢印、企業名、マイストア店舗、全店舗の順。
     */
    private void setShopList() {
        AppUtils.logDebug("start");
        String companyCode = getArguments().getString(KEY_COMPANY_CODE);
        // Both loaders are looked up by endpoint and cast, so the locator must return these types
        // for those keys.
        CouponListLoader couponListLogic = (CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        IndividualPromotionLoader promotionLogic = (IndividualPromotionLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
        // toDetailList combines the company's coupons and promotions, and buildGroupedReport turns
        // them into a company whose companies hold the per-store lists and whose allItems holds
        // the all-store list.
        final CouponCompanyVo company = ReceiptConverter.buildGroupedReport(companyCode,
                ReceiptConverter.toDetailList(couponListLogic.findCouponsByCompany(companyCode),
                        promotionLogic.findPromotionsByCompany(companyCode)));

        final List<ShopItem> items = new ArrayList<>();
        // Two company rows come first, then one row per store in companies order, then the
        // all-stores row; a company with no stores still gets those three rows.
        items.add(new ShopItem(ShopListAdapter.SHOP_LIST_ITEM_TYPE_COMPANY_NAME_ONLY, company, null));
        items.add(new ShopItem(ShopListAdapter.SHOP_LIST_ITEM_TYPE_COMPANY, company, null));
        for (CouponItemList store : company.companies) {
            items.add(new ShopItem(ShopListAdapter.SHOP_LIST_ITEM_TYPE_COUPON, company, store));
        }
        items.add(new ShopItem(ShopListAdapter.SHOP_LIST_ITEM_TYPE_COUPON_ALL, company, company.allItems));

        // Each rebuild installs a new adapter over the old one.
        mShopList.setAdapter(new ShopListAdapter(getLifecycleActivity(), R.layout.component_shop_list_item, items));
        mShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes items directly.
                ShopItem item = items.get(position);
                // Only store and all-store rows navigate; company rows, and any tap while
                // mIsClickable is false, return early.
                int type = item.shopInfo.type;
                // 企業名の行は選択できない
                if (!mIsClickable || (type != ShopListAdapter.SHOP_LIST_ITEM_TYPE_COUPON
                        && type != ShopListAdapter.SHOP_LIST_ITEM_TYPE_COUPON_ALL)) {
                    return;
                }
                // Cleared before moving on, so a second tap during the transition is ignored.
                mIsClickable = false;
                ((MainActivity) getLifecycleActivity()).moveToNextFragment(
                        CouponListFragment.newInstance(company, item.couponItemList));
            }
        });
    }

    /**
     * 戻るときに企業一覧へ閉じたことを通知する
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Posts only on this fragment's exit animation in a close transition, not when another
        // screen is pushed over it.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && !enter) {
            CacheHolder.cache.post(new ShopListCloseEvent());
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables taps after returning from a screen pushed on top.
        mIsClickable = true;
        // Registered on the bus only while resumed.
        CacheHolder.cache.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.cache.unregister(this);
    }

    /**
     * クーポン一覧から戻った時は、使用したクーポンを反映するため一覧を作り直す
     */
    @Subscribe
    public void onCouponListClose(CouponListCloseEvent event) {
        // Installs a new adapter and a click listener bound to the new items list.
        setShopList();
        // Taps are re-enabled here as well as in onResume.
        mIsClickable = true;
    }

    @Override
    public String getScreenName() {
        // Returns the analytics screen id string for this page.
        return getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_coupon_shop);
    }

    @Override
    public void onSubMenuClick(ActionBarView view) {
        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_otoku),
                getString(R.string.ga_action_tap),
                getString(R.string.ga_label_mystore));
        ((MainActivity) getLifecycleActivity()).showModalView(BaseActivity.ModalType.MY_STORE);
    }
}
