/*
 * Builds the web address for a warranty's detail page by joining the site address, the receipts
 * detail path and the receipt's rangeKey, reusing the receipt detail screen for everything else.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.Context;

import app.model.Receipt;

import jp.co.talvito.smart_receipt.R;

/**
 * 保証書の詳細ページ
 */
public class WarrantyDetailItemViewFragment extends ReceiptDetailItemViewFragment {

    @Override
    public String getReceiptWebUrl(Receipt receiptItem) {
        Context context = getLifecycleActivity();
        // For example, a rangeKey of "abc" gives the two resource strings followed directly by
        // "abc", with no separator added here.
        return new StringBuffer().append(context.getString(R.string.web_address))
                .append(context.getString(R.string.url_receipts_detail))
                .append(receiptItem.rangeKey).toString();
    }
}
