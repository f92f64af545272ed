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

    public ReturnReceiptDownloadClickListener(CustomizedWebViewClient webViewClient, String str) {
        this.client = webViewClient;
        this.receiptUrl = str;
    }

    public void onClick(View view) {
        CustomizedWebViewFragment customizedWebViewFragment = this.client.fragment;
        String string = this.client.fragment.getString(R.string.ga_category_receipt);
        CustomizedWebViewFragment customizedWebViewFragment2 = this.client.fragment;
        ((BaseActivity) this.client.fragment.getLifecycleActivity()).sendGoogleAnalyticsEvent(string, customizedWebViewFragment.getString(R.string.ga_action_tap), customizedWebViewFragment2.getString(R.string.ga_label_return_receipt_detail_download_button));
        // The output path is appended after a slash, so receiptUrl must not end with one; for
        // example ".../receipts/12" becomes ".../receipts/12/" plus the output path.
        String str = this.receiptUrl + "/" + this.client.fragment.getContext().getString(R.string.url_receipts_output);
        CustomizedWebViewFragment customizedWebViewFragment3 = this.client.fragment;
        ((MainActivity) customizedWebViewFragment3.getLifecycleActivity()).showModalViewWithURL(BaseActivity.ModalType.RECEIPT_DOWNLOAD, str);
    }
}
