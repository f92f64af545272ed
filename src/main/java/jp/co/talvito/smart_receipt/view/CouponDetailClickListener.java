/*
 * On a coupon row tap, logs an analytics tap event and opens the coupon detail modal for the row's
 * item, carrying over the state of the row's use checkbox.
 */
package jp.co.talvito.smart_receipt.view;

import android.view.View;

import listitem.CouponListItemModel;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * 個別販促クーポン一覧のクリック時に個別販促クーポン詳細画面を表示
 */
public class CouponDetailClickListener implements View.OnClickListener {

    public final CouponListItemView couponListItemView;
    public final CouponListItemModel couponItem;

    public CouponDetailClickListener(CouponListItemView couponListItemView, CouponListItemModel couponItem) {
        this.couponListItemView = couponListItemView;
        this.couponItem = couponItem;
    }

    /**
     * The row view's context must be castable to both BaseActivity and MainActivity. The modal
     * gets the checkbox's current checked state and the row's useCheckBoxListener, so a tap on the
     * modal's checkbox runs the same listener as the row's own checkbox.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) couponListItemView.getContext()).sendGoogleAnalyticsEvent(couponListItemView.getContext().getString(R.string.ga_category_coupon), couponListItemView.getContext().getString(R.string.ga_action_tap), couponListItemView.getContext().getString(R.string.ga_label_show_individual_promotion_receipt_detail));
        ((MainActivity) couponListItemView.getContext()).showIndividualPromotionReceiptDetailModalWindow(couponItem, couponListItemView.useCheckBox.isChecked()).
                setUseCheckBoxOnClickListener(couponListItemView.useCheckBoxListener);
    }
}
