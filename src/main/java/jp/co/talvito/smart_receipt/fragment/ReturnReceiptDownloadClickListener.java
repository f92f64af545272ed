/*
 * Handles the download button on a return receipt detail page. It logs a tap event to analytics,
 * then asks MainActivity to open the receipt download modal at the page's output URL. The fragment
 * comes from the CustomizedWebViewClient given at construction, so it must still be attached to a
 * MainActivity when the button is pressed.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.view.View;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * Download button handler for a return receipt detail page; receiptUrl is that page's address with
 * the query and "return_" already stripped.
 */
class ReturnReceiptDownloadClickListener implements View.OnClickListener {

    public final CustomizedWebViewClient client;

    public final String receiptUrl;

    public ReturnReceiptDownloadClickListener(CustomizedWebViewClient webViewClient, String receiptUrl) {
        this.client = webViewClient;
        this.receiptUrl = receiptUrl;
    }

    public void onClick(View view) {
        CustomizedWebViewFragment fragment = this.client.fragment;
        ((BaseActivity) fragment.getLifecycleActivity()).sendGoogleAnalyticsEvent(fragment.getString(R.string.ga_category_receipt), fragment.getString(R.string.ga_action_tap), fragment.getString(R.string.ga_label_return_receipt_detail_download_button));
        // The output path is appended after a slash, so receiptUrl must not end with one; for
        // example ".../receipts/12" becomes ".../receipts/12/" plus the output path.
        String outputUrl = this.receiptUrl + "/" + fragment.getContext().getString(R.string.url_receipts_output);
        ((MainActivity) fragment.getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.RECEIPT_DOWNLOAD, outputUrl);
    }
}
