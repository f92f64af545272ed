/*
 * Shows receipt details as rows of category icon, category name and yen-formatted price. Each row
 * is a CategoryItemView that holds the inflated category item layout as its child. getView reuses
 * the recycled row or builds a new one, then fills its three views from the detail at that
 * position.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.modal.CategoryItemView;
import app.model.ReceiptDetail;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;

/**
 * OCRレシート詳細のお買い物リスト（カテゴリー別の金額）
 */
public class ShoppingListAdapter extends ArrayAdapter<ReceiptDetail> {

    public ShoppingListAdapter(Context context, ArrayList<ReceiptDetail> categories) {
        super(context, R.layout.component_receipt_category_item, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemView row = (CategoryItemView) convertView;
        if (row == null) {
            row = new CategoryItemView(getContext(), 0);
            // The layout is attached inside the new CategoryItemView, so the id lookups below find
            // the image and texts within this row.
            LayoutInflater.from(getContext()).inflate(R.layout.component_receipt_category_item, row, true);
        }
        ReceiptDetail detail = getItem(position);
        row.setCategoryImage(detail.categoryCode, (ImageView) row.findViewById(R.id.category_item_image));
        ((TextView) row.findViewById(R.id.category_item_name)).setText(detail.categoryName);
        ((TextView) row.findViewById(R.id.category_item_price)).setText(AppUtils.formatYen(detail.categoryPrice));
        return row;
    }
}
