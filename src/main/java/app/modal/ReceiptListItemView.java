/*
 * Receipt list row whose layout depends on a display type. After the parent constructor runs, the
 * constructor stores type, removes every child view and inflates again through inflate2, so only
 * that type's layout remains. Type 0 uses the deleted-receipt layout, 1 the OCR receipt layout, 2
 * the other-receipt layout, and any other value the warranty layout.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;

import app.model.Receipt;

import jp.co.talvito.smart_receipt.R;

public class ReceiptListItemView extends ReceiptListItemLayout {

    /**
     * Fixed at construction; inflate2 switches on it.
     */
    public final int type;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param item    レシート関連情報
     * @param type    表示種別
     */
    public ReceiptListItemView(Context context, Receipt item, int type) {
        super(context, item);
        this.type = type;
        // The super constructor inflated before type was set; inflate again for this type.
        removeAllViews();
        inflate2();
    }

    /**
     * xml要素読み込み
     * 表示種別に応じたlayout(xml)を組み込む
     */
    @Override
    public void inflate2() {
        switch (type) {
            case 0:
                ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_deleted_receipt_list_item, this, true);
                break;
            case 1:
                ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_receipt_list_ocr_receipt_item, this, true);
                break;
            case 2:
                ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_receipt_list_other_receipt_item, this, true);
                break;
            // Example: type 3 and type -1 both fall through to the warranty layout.
            default:
                ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_receipt_list_warranty_item, this, true);
                break;
        }
    }
}
