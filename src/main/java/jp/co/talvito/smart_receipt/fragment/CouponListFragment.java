/*
 * Shows the coupons of one company, or of one of its stores, as a checkable list and hands the
 * chosen coupons to CouponUseActivity. The list is rebuilt from the company and store value
 * objects: a header row, a company row, one row per coupon and an optional footer. The adapter's
 * activeItems set is shared through a field, so checkbox taps and the use button both read the
 * current selection. Before the use screen opens, the coupon and promotion loaders are run in
 * sequence. When that screen returns, both loaders run again and the list is rebuilt from their
 * stored data.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ServiceLocator;

import anim.SlideInterpolator;

import app.api.ApiEndpoint;

import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;

import app.sync2.AppUtils;

import event.CouponListCloseEvent;

import app.list.CouponListAdapter;

import listitem.CouponListEntry;
import listitem.CouponListItemModel;

import app.model.CouponVo;

import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;

import app.util.CacheHolder;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;

import vo.CouponCompanyVo;
import vo.CouponItemList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.CouponUseActivity;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.CouponListItemView;
import jp.co.talvito.smart_receipt.view.CouponUseButtonView;

public class CouponListFragment extends BaseFragment {
    /**
     * Argument keys under which newInstance stores the company and store objects, so a recreated
     * fragment can read them back in onCreateView.
     */
    private static final String KEY_COUPON_COMPANY_VO = "key_coupon_company_vo";
    private static final String KEY_COUPON_STORE_VO = "key_coupon_store_vo";
    private View mView;
    private CouponListLoader mCouponListLogic;
    private IndividualPromotionLoader mIndividualPromotionReceiptListLogic;
    private CouponItemList mCouponStoreVo;
    private CouponCompanyVo mCouponCompanyVo;
    private CouponUseButtonView mCouponUseButtonView;
    /**
     * Points at the adapter's activeItems after each createCouponList call, so it always holds the
     * current adapter's selection rather than a copy.
     */
    private Set<CouponListItemModel> mActiveCouponListItems;
    /**
     * True only when the company allows exactly one coupon and no listed coupon has a rangeKey; in
     * that mode each row is used on its own and the bulk use button is never shown.
     */
    private boolean canUseSingleCoupon;
    /**
     * Alternates on each use-button tap that has a selection: a tap that finds it true only clears
     * it, and a tap that finds it false sets it and opens the use flow.
     */
    private boolean mIsClickable;

    /**
     * Refresh chain: the coupon request finishes, then promotions are requested, then the company
     * object is rebuilt from both loaders and the list is redrawn.
     */
    private void callCouponListGetApi() {
        mCouponListLogic = (CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        mCouponListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int logicId, Object response) {
                // Promotions are requested only after coupons arrive, so the rebuild below sees
                // fresh data from both loaders.
                mIndividualPromotionReceiptListLogic.requestPromotions();
            }
        };

        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader)
                ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
        mIndividualPromotionReceiptListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int logicId, Object response) {
                // The old selection refers to rows of the previous adapter, so it is emptied
                // before the list is rebuilt.
                mActiveCouponListItems.clear();
                // Replaces the company object with one built from the loaders' stored data,
                // keeping the same company code.
                mCouponCompanyVo = getCouponCompanyVo(mCouponCompanyVo.companyCode);
                // When a store was chosen, the matching store in the rebuilt company replaces it.
                // If no store code matches, the loop ends and the list is rebuilt from the
                // previous store object.
                if (mCouponStoreVo != null && mCouponStoreVo.storeCode != null) {
                    for (CouponItemList sv : mCouponCompanyVo.companies) {
                        if (sv.storeCode.equals(mCouponStoreVo.storeCode)) {

                            mCouponStoreVo = sv;
                            createCouponList();
                            ((BaseActivity) getLifecycleActivity()).dismissProgress();
                            return;
                        }
                    }
                } else {
                    // Without a store, the company-wide allItems list is shown.
                    mCouponStoreVo = mCouponCompanyVo.allItems;
                }
                createCouponList();
                ((BaseActivity) getLifecycleActivity()).dismissProgress();
            }
        };
        // Starts the chain; the listeners above do the rebuild.
        mCouponListLogic.requestCoupons();

        // Resets the selection and the counter right away, so the button shows zero selected until
        // the new list arrives.
        mActiveCouponListItems.clear();
        mCouponUseButtonView.setCounts(mActiveCouponListItems.size(), mCouponCompanyVo.couponUseLimit);
        mCouponListLogic.recordLastOpen();
    }

    /**
     * Builds the row models and a new adapter from mCouponStoreVo, and rebinds the shared
     * selection set and the list's listeners.
     */
    private void createCouponList() {

        ArrayList<CouponListEntry> entries = new ArrayList<>();

        boolean canUseMix = false;
        if (mCouponStoreVo != null) {
            for (CouponVo item : mCouponStoreVo.coupons) {
                // A single coupon with a rangeKey is enough to turn on mixed use, which rules out
                // single-coupon mode below.
                if (item.rangeKey != null) {
                    canUseMix = true;
                }
                entries.add(new CouponListEntry(mCouponStoreVo, item));
            }
        }
        // With no coupons the fragment goes back. The method still goes on to build and set an
        // empty list.
        if (entries.size() < 1) {
            ((MainActivity) getLifecycleActivity()).moveToBackFragment();
        }

        // For example, a limit of 1 with plain coupons gives true: there is no footer and no use
        // button. A limit of 1 with one rangeKey coupon gives false, and a limit of 3 also gives
        // false.
        canUseSingleCoupon = (mCouponCompanyVo.couponUseLimit == 1) && !canUseMix;


        ArrayList<CouponListItemModel> couponListItems = new ArrayList<>();


        // Item types: 1 header, 2 company, 4 coupon, 3 footer
        CouponListItemModel globalHeaderItem = new CouponListItemModel(1);
        couponListItems.add(globalHeaderItem);

        CouponListItemModel companyItem = new CouponListItemModel(2);
        companyItem.companyVo = mCouponCompanyVo;
        companyItem.storeVo = mCouponStoreVo;
        couponListItems.add(companyItem);

        for (CouponListEntry receiptEntry : entries) {
            CouponListItemModel couponListItem = new CouponListItemModel(4);
            couponListItem.companyVo = mCouponCompanyVo;
            couponListItem.storeVo = receiptEntry.storeVo;
            couponListItem.coupon = receiptEntry.coupon;
            couponListItems.add(couponListItem);
            // Writes a debug line for each coupon row; LogAppendUtil adds the rangeKey and logs
            // it.
            StringBuilder logbuf = new StringBuilder("couponListItem: ")
                .append(" coupon StartAt:").append(couponListItem.coupon.startAt)
                .append(" salesDate:").append(couponListItem.coupon.salesDate)
                .append(" CouponId:").append(couponListItem.coupon.couponId)
                .append("  Rangekey:")
                ;
            LogAppendUtil.appendAndLog(logbuf, couponListItem.coupon.rangeKey);

        }

        // The footer row is shown only when several coupons can be picked.
        if (!canUseSingleCoupon) {
            CouponListItemModel footerItem = new CouponListItemModel(3);
            couponListItems.add(footerItem);
        }

        ListView couponLV = (ListView) mView.findViewById(R.id.coupon_list);
        CouponListAdapter couponListAdapter = new CouponListAdapter(getLifecycleActivity(), R.layout.component_coupon_list_item, couponListItems, canUseSingleCoupon);
        couponListAdapter.couponUseLimit = mCouponCompanyVo.couponUseLimit;
        couponListAdapter.checkListener = new CouponListItemView.UseClickListener() {
            @Override
            public void onClick(View v, CouponListItemModel itemModel) {

                // The analytics label is picked by two things: whether the box was checked or
                // unchecked, and whether the coupon has a rangeKey (individual promotion) or not.
                if (((CheckBox) v).isChecked()) {
                    if (itemModel.coupon.rangeKey != null) {
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                getString(R.string.ga_category_coupon),
                                getString(R.string.ga_action_tap),
                                getString(R.string.ga_label_check_individual_promotion_receipt)
                        );
                    } else {
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                getString(R.string.ga_category_coupon),
                                getString(R.string.ga_action_tap),
                                getString(R.string.ga_label_check_coupon)
                        );
                    }
                } else {
                    if (itemModel.coupon.rangeKey != null) {
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                getString(R.string.ga_category_coupon),
                                getString(R.string.ga_action_tap),
                                getString(R.string.ga_label_non_check_individual_promotion_receipt)
                        );
                    } else {
                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                getString(R.string.ga_category_coupon),
                                getString(R.string.ga_action_tap),
                                getString(R.string.ga_label_non_check_coupon)
                        );
                    }
                }

                // Reads the size of the adapter's own selection set through the shared field, so
                // the counter follows each tap.
                mCouponUseButtonView.setCounts(mActiveCouponListItems.size(), mCouponCompanyVo.couponUseLimit);
            }
        };
        couponListAdapter.issueListener = new CouponListItemView.UseClickListener() {
            @Override
            public void onClick(View v, CouponListItemModel itemModel) {
                Button button = (Button) v;
                itemModel.toString();
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_coupon),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_issue)
                );
                // The issue button uses only this row's coupon, which goes through the same loader
                // chain as the bulk button.
                callCouponListGetApi(itemModel);

            }
        };
        couponLV.setAdapter(couponListAdapter);
        // Must be set after the adapter exists. onCreateView reads its size right after this
        // method returns.
        mActiveCouponListItems = couponListAdapter.activeItems;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = null;
        DisplayMetrics metrics = new DisplayMetrics();
        getLifecycleActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            final View view = getView();
            if (enter) {
                ObjectAnimator tmp;
                animator = tmp = ObjectAnimator.ofFloat(view, "x", metrics.widthPixels, 0);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
                tmp.addListener(new ObjectAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The use button is shown and wired only after the enter slide ends, and
                        // only outside single-coupon mode.
                        if (!canUseSingleCoupon) {
                            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                    getLifecycleActivity().getApplicationContext(),
                                    R.anim.use_coupon_button_in);
                            fadeInAnimation.setDuration(500);
                            mCouponUseButtonView.startAnimation(fadeInAnimation);
                            mCouponUseButtonView.setVisibility(View.VISIBLE);

                            mCouponUseButtonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // With nothing checked the tap does nothing.
                                    if (mActiveCouponListItems.size() <= 0) {
                                        return;
                                    }
                                    // A tap that finds the flag set only clears it and does
                                    // nothing more. onResume clears it, so the first tap after
                                    // returning from the use screen goes through.
                                    if (mIsClickable) {
                                        mIsClickable = false;
                                        return;
                                    }
                                    mIsClickable = true;
                                    for (CouponListItemModel item : mActiveCouponListItems) {
                                        item.toString();
                                    }
                                    ((BaseActivity)getLifecycleActivity()).sendGoogleAnalyticsEvent(
                                            getContext().getString(R.string.ga_category_coupon),
                                            getContext().getString(R.string.ga_action_tap),
                                            getContext().getString(R.string.ga_label_some_issues)
                                    );
                                    ((BaseActivity)getLifecycleActivity()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_use));
                                    // Passing null sends the whole current selection to the use
                                    // screen.
                                    callCouponListGetApi(null);

                                    // The tutorial screen name is sent while the
                                    // coupon_detail_learning preference is still false, which is
                                    // also its default when unset.
                                    if (!SharedPrefs.getBooleanPref(getContext(), "coupon_detail_learning", false)) {
                                        ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_coupon_tutorial));
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            } else {
                // Leaving during an open: the view slides from x=0 to minus the screen width, off
                // the left edge.
                animator = ObjectAnimator.ofFloat(view, "x", 0, -metrics.widthPixels);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            final View view = getView();
            if (enter) {
                // Coming back on close: the view slides in from the left edge.
                animator = ObjectAnimator.ofFloat(view, "x", -metrics.widthPixels, 0);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
            } else {
                // Leaving on close slides the view off the right edge. A CouponListCloseEvent is
                // posted on the shared cache bus as the animator is built.
                animator = ObjectAnimator.ofFloat(view, "x", 0, metrics.widthPixels);
                animator.setDuration(getResources().getInteger(R.integer.slide_animation_duration));
                animator.setInterpolator(new SlideInterpolator());
                CacheHolder.cache.post(new CouponListCloseEvent());
            }
        }
        return animator;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment made by newInstance already has its fields set, so the argument read below
        // runs only when the fields are null.
        super.onCreateView(inflater, container, savedInstanceState);
        // A fragment that the system recreated reads its company and shop from the arguments.
        if (mCouponCompanyVo == null) {
            mCouponCompanyVo = (CouponCompanyVo) getArguments().getSerializable(KEY_COUPON_COMPANY_VO);
            mCouponStoreVo = (CouponItemList) getArguments().getSerializable(KEY_COUPON_STORE_VO);
        }

        mView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swallows taps on the background
                String tag = LOG_TAG;
            }
        });

        ActionBarView actionBarView = mView.findViewById(R.id.action_bar);
        // Screen mode 3 for the action bar, with the back button shown, which logs analytics and
        // then goes back.
        actionBarView.applyScreen(3);
        actionBarView.getBackBtn().setVisibility(View.VISIBLE);
        actionBarView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(
                        getString(R.string.ga_category_coupon),
                        getString(R.string.ga_action_tap),
                        getString(R.string.ga_label_select_back_header)
                );
                ((MainActivity) getLifecycleActivity()).moveToBackFragment();
            }
        });

        // Must run before setCounts below, because it sets mActiveCouponListItems. The listeners
        // it sets read mCouponUseButtonView only when tapped, after the view is found.
        createCouponList();
        mCouponUseButtonView = (CouponUseButtonView) mView.findViewById(R.id.coupon_use_button_view);
        mCouponUseButtonView.setCounts(mActiveCouponListItems.size(), mCouponCompanyVo.couponUseLimit);
        // A limit of 0 means unlimited: the counter is hidden and the limitless label is shown
        // instead.
        if (mCouponCompanyVo.couponUseLimit == 0) {
            mCouponUseButtonView.getMCouponUseCount().setVisibility(View.GONE);
            mCouponUseButtonView.getMCouponUseLimitless().setVisibility(View.VISIBLE);
        }

        return mView;
    }

    /**
     * Chain used before opening the use screen. Promotions are requested first, then coupons, and
     * the coupon loader's listener starts CouponUseActivity.
     */
    private void callCouponListGetApi(final CouponListItemModel singleCouponListItem) {
        mCouponListLogic = (CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST);
        mIndividualPromotionReceiptListLogic = (IndividualPromotionLoader)
                ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
        mCouponListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int logicId, Object response) {
                Intent couponUseIntent = new Intent(getLifecycleActivity(), CouponUseActivity.class);
                // This is the same set object as mActiveCouponListItems, so the change just below
                // also changes what is put in the intent.
                LinkedHashSet<CouponListItemModel> couponListItems = (LinkedHashSet<CouponListItemModel>) mActiveCouponListItems;
                // For a single issue tap, the selection is replaced by that one row. For example,
                // with two rows checked and a third row issued, only the third row is sent.
                if (singleCouponListItem != null) {
                    mActiveCouponListItems.clear();
                    mActiveCouponListItems.add(singleCouponListItem);
                }
                couponUseIntent.putExtra("intent_coupons", couponListItems);
                ((BaseActivity) getLifecycleActivity()).dismissProgress();
                // Request code 0; the result is handled by onActivityResult, which refreshes the
                // list.
                startActivityForResult(couponUseIntent, 0);
            }
        };

        // Here the promotion loader finishes first and then starts the coupon request, the reverse
        // of the refresh chain.
        mIndividualPromotionReceiptListLogic.listener = new FragmentOnLogicEnd() {
            @Override
            public void doLogicEnd(int logicId, Object response) {
                mCouponListLogic.requestCoupons();
            }
        };
        mIndividualPromotionReceiptListLogic.requestPromotions();

        // Both loaders record the open time, while the refresh chain records it only for the
        // coupon loader.
        mCouponListLogic.recordLastOpen();
        mIndividualPromotionReceiptListLogic.recordLastOpen();
    }

    /**
     * Combines the coupons and promotions the loaders hold for the company code into one grouped
     * company object.
     */
    private CouponCompanyVo getCouponCompanyVo(String companyCode) {
        CouponCompanyVo coupon = getViewList(
                companyCode,
                mCouponListLogic.findCouponsByCompany(companyCode),
                mIndividualPromotionReceiptListLogic.findPromotionsByCompany(companyCode));
        return coupon;
    }
    private static CouponCompanyVo getViewList(
            final String crpId, final List<ReceiptWithCompany> receipts,
            final List<ReceiptWithStore> promotions) {
        AppUtils.logDebug("start");
        // Merges the two lists into detail rows, then groups them under the company code.
        return ReceiptConverter.buildGroupedReport(crpId, ReceiptConverter.toDetailList(receipts, promotions));
    }

    /**
     * The VOs are set in fields and kept in the arguments Bundle, from which a fragment that the
     * system recreates reads them again in onCreateView.
     */
    public static CouponListFragment newInstance(CouponCompanyVo couponCompanyVo, CouponItemList couponStoreVo) {
        CouponListFragment f = new CouponListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COUPON_COMPANY_VO, couponCompanyVo);
        args.putSerializable(KEY_COUPON_STORE_VO, couponStoreVo);
        f.setArguments(args);
        // Also setting the fields directly lets the first onCreateView skip reading the Bundle.
        f.mCouponStoreVo = couponStoreVo;
        f.mCouponCompanyVo = couponCompanyVo;
        return f;
    }

    @Override
    public String getScreenName() {
        // Analytics screen id for this coupon-selection screen.
        return getLifecycleActivity().getApplicationContext().getString(R.string.ga_screen_id_select_coupon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any return from the use screen, whatever its result code, so used coupons
        // drop out of the rebuilt list.
        callCouponListGetApi();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the tap flag so the first use-button tap after resuming opens the use flow.
        mIsClickable = false;
    }
}
