/*
 * Handles a tap on a coupon item: it logs a coupon "show detail" tap event, then opens the coupon
 * detail modal in MainActivity for that coupon's id, passed as a string. The item view's context
 * must be a MainActivity.
 */
package app.modal;

import android.view.View;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.CouponListItemView;

import listitem.CouponListItemModel;

public class CouponItemClickListener implements View.OnClickListener {
    public final CouponListItemView couponView;
    public final CouponListItemModel coupon;

    /**
     * The view and coupon are fixed at construction; a recycled row needs a new listener to open a
     * different coupon.
     */
    public CouponItemClickListener(CouponListItemView $couponView, CouponListItemModel $coupon) {
        this.couponView = $couponView;
        this.coupon = $coupon;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) couponView.getContext()).sendGoogleAnalyticsEvent(couponView.getContext().getString(R.string.ga_category_coupon),
                couponView.getContext().getString(R.string.ga_action_tap),
                couponView.getContext().getString(R.string.ga_label_show_detail));

        ((MainActivity) couponView.getContext()).showCouponDetailModalWindow(String.valueOf(coupon.coupon.couponId));
    }
}
