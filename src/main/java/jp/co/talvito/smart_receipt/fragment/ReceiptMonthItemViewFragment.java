/*
 * Fills one page of the monthly summary from the "summary_item" argument: the month's total at the
 * top, then one row per category with its name, image and price. Rows follow the order of
 * monthSummaryListItem.categoryItems, so an empty list shows only the total.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.modal.CategoryItemView;
import app.model.ReceiptDetail;
import app.summary.MonthlySummaryItem;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;

/**
 * 月別サマリーの1ページ（合計金額とカテゴリー別の金額）
 */
public class ReceiptMonthItemViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_month_item, container, false);
        MonthlySummaryItem summary = (MonthlySummaryItem) getArguments().getSerializable("summary_item");

        ((TextView) view.findViewById(R.id.month_summary_total)).setText(AppUtils.formatYen(summary.totalAmount));
        LinearLayout categories = (LinearLayout) view.findViewById(R.id.month_summary_categories);
        for (ReceiptDetail detail : summary.monthSummaryListItem.categoryItems) {
            // Each row starts as an empty CategoryItemView, and the item layout is inflated into
            // it with attachToRoot true, so the child views can be found on the row itself.
            CategoryItemView row = new CategoryItemView(getLifecycleActivity(), 0);
            inflater.inflate(R.layout.component_receipt_category_item, row, true);
            row.setCategoryName(getLifecycleActivity(), detail.categoryCode, (TextView) row.findViewById(R.id.category_item_name));
            row.setCategoryImage(detail.categoryCode, (ImageView) row.findViewById(R.id.category_item_image));
            ((TextView) row.findViewById(R.id.category_item_price)).setText(AppUtils.formatYen(detail.categoryPrice));
            categories.addView(row);
        }
        return view;
    }
}
