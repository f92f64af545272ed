/*
 * Handles a tap on a receipt list row. It sets four display flags on the item view from which
 * range keys the receipt holds. It then sends an analytics tap event whose label follows those
 * flags and opens the receipt detail fragment when the activity allows it.
 */
package app.modal;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.Receipt;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.fragment.ReceiptDetailFragment;
import jp.co.talvito.smart_receipt.view.ReceiptListItemView;

public class ReceiptItemClickListener implements View.OnClickListener {
    /**
     * Row whose background is reset once the detail screen opens.
     */
    public final ReceiptListItemLayout itemLayout;
    public final ReceiptListItemView itemView;
    public final Receipt receipt;

    public ReceiptItemClickListener(ReceiptListItemView itemView, Receipt receipt, ReceiptListItemLayout itemLayout) {
        this.itemView = itemView;
        this.receipt = receipt;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View v) {

        // The row's context is cast to MainActivity, so the list must be hosted there.
        MainActivity MainActivity = (MainActivity) itemView.getContext();

        // The flags are recomputed from the receipt on every click, and more than one of them can
        // be true at once.
        itemView.isChecked = receipt.receiptRangeKey != null;
        itemView.isHighlighted = receipt.otherReceiptRangeKey != null;
        itemView.isDisabled = receipt.warrantyRangeKey != null;
        itemView.isPending = receipt.deletedReceiptRangeKey != null;


        // Google Analyticsイベント発行処理
        if (itemView.isChecked) {
            MainActivity.sendGoogleAnalyticsEvent(MainActivity.getApplicationContext().getString(R.string.ga_category_receipt),
                    MainActivity.getApplicationContext().getString(R.string.ga_action_tap),
                    MainActivity.getApplicationContext().getString(R.string.ga_label_detail));
        } else if (itemView.isHighlighted) {
            MainActivity.sendGoogleAnalyticsEvent(MainActivity.getApplicationContext().getString(R.string.ga_category_receipt),
                    MainActivity.getApplicationContext().getString(R.string.ga_action_tap),
                    MainActivity.getApplicationContext().getString(R.string.ga_label_other_detail));
        } else {
            MainActivity.sendGoogleAnalyticsEvent(MainActivity.getApplicationContext().getString(R.string.ga_category_receipt),
                    MainActivity.getApplicationContext().getString(R.string.ga_action_tap),
                    MainActivity.getApplicationContext().getString((itemView.isDisabled ? R.string.ga_label_warranty_detail :
                            (itemView.isPending ? R.string.ga_label_deleted_detail : R.string.ga_label_ocr_detail))));

        }
        // 詳細画面へ遷移する
        Fragment fragment = ReceiptDetailFragment.newInstance(MainActivity.getSupportFragmentManager(), receipt);
        // isOpenableReceiptDetail is cleared before moving on, which stops a repeated tap from
        // opening a second detail screen. The detail sets it back to true when it closes.
        if (MainActivity.isOpenableReceiptDetail && !fragment.isAdded()) {
            MainActivity.isOpenableReceiptDetail = false;
            MainActivity.moveToNextFragment(fragment);
            // Resets the tapped row to the app's white background after moving to the detail
            // screen.
            itemLayout.setBackgroundColor(itemView.getResources().getColor(R.color.AppBackWhite));
        }
    }
}
