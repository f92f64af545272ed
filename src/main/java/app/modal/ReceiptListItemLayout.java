/*
 * A list row that holds its receipt and, while being constructed, inflates the receipt list item
 * layout into itself.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.model.Receipt;
import jp.co.talvito.smart_receipt.R;

/**
 * お買い物履歴のリストの各アイテムレイアウト
 */
public class ReceiptListItemLayout extends LinearLayout {
    /**
     * 対応するお買い物履歴
     */
    public Receipt receipt;

    public ReceiptListItemLayout(Context context, Receipt receipt) {
        super(context);
        this.receipt = receipt;
        this.inflate2();
    }

    public void inflate2() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children are added directly to this LinearLayout.
        inflater.inflate(R.layout.component_receipt_list_item, this, true);
    }
}
