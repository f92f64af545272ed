/*
 * Click listener for a coupon list row that logs a Google Analytics tap event and then opens the
 * individual promotion receipt detail modal through MainActivity. It passes the row's current
 * use-checkbox state and hands the row's use-checkbox listener to the modal, so a check made in
 * the modal reaches the same handler as one made in the list. The item view's context must be a
 * MainActivity, since it is cast to both BaseActivity and MainActivity.
 */
package jp.co.talvito.smart_receipt.view;

import android.view.View;

import listitem.CouponListItemModel;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * クーポン一覧アイテムのタップでプロモーションレシート明細を表示するリスナー.
 */
public class PromotionReceiptClickListener implements View.OnClickListener {
    /** itemView. */
    public final CouponListItemView itemView;

    /** coupon. */
    public final CouponListItemModel coupon;

    /**
     * Instantiates a new promotion receipt click listener.
     *
     * @param itemView the item view
     * @param coupon the coupon
     */
    public PromotionReceiptClickListener(
        final CouponListItemView itemView, final CouponListItemModel coupon) {
        // The item view is kept rather than its state, so the checkbox state and listener are read
        // at click time.
        this.itemView = itemView;
        this.coupon = coupon;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // Google Analyticsイベント送信
        ((BaseActivity) itemView.getContext()).sendGoogleAnalyticsEvent(
            itemView.getContext().getString(R.string.ga_category_coupon),
            itemView.getContext().getString(R.string.ga_action_tap),
            itemView.getContext().getString(R.string.ga_label_show_individual_promotion_receipt_detail));

        // レシート明細モーダルウインドウを表示し、使用チェックボックスのリスナーを渡す
        ((MainActivity) itemView.getContext())
            .showIndividualPromotionReceiptDetailModalWindow(coupon, itemView.useCheckBox.isChecked())
            .setUseCheckBoxOnClickListener(itemView.useCheckBoxListener);
    }
}
