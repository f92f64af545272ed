package jp.co.talvito.smart_receipt.view;

import android.view.View;

import listitem.CouponListItemModel;

/**
 * 使用チェックボックスのリスナーへクリックを渡すリスナー.
 */
public class CouponItemClickListener implements View.OnClickListener {
    /** itemView. */
    public final CouponListItemView itemView;

    /** coupon. */
    public final CouponListItemModel coupon;

    /**
     * Instantiates a new coupon item click listener.
     *
     * @param itemView the item view
     * @param coupon the coupon
     */
    public CouponItemClickListener(final CouponListItemView itemView, final CouponListItemModel coupon) {
        // The view and coupon are fixed here; the listener on the view is looked up only when a
        // click happens.
        this.itemView = itemView;
        this.coupon = coupon;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // A null listener means the click is dropped silently; the listener may be set after this
        // object is built.
        if (itemView.useCheckBoxListener != null) {
            itemView.useCheckBoxListener.onClick(view, coupon);
        }
    }
}
