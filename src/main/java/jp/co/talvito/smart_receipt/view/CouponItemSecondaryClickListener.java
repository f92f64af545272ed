package jp.co.talvito.smart_receipt.view;

import android.view.View;

import listitem.CouponListItemModel;

/**
 * 使用ボタンのリスナーへクリックを渡すリスナー.
 */
public class CouponItemSecondaryClickListener implements View.OnClickListener {
    /** itemView. */
    public final CouponListItemView itemView;

    /** coupon. */
    public final CouponListItemModel coupon;

    /**
     * Instantiates a new coupon item secondary click listener.
     *
     * @param itemView the item view
     * @param coupon the coupon
     */
    public CouponItemSecondaryClickListener(final CouponListItemView itemView, final CouponListItemModel coupon) {
        // The coupon passed on is the one bound here, not one derived from the clicked view.
        this.itemView = itemView;
        this.coupon = coupon;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // With no use-button listener set, the click does nothing; the listener is read on each
        // click.
        if (itemView.useButtonListener != null) {
            itemView.useButtonListener.onClick(view, coupon);
        }
    }
}
