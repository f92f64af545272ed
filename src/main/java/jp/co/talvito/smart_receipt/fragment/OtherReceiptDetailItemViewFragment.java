/*
 * Shows one receipt's detail page in a WebView; the page URL is web_address plus
 * url_other_receipts_detail plus the receipt's rangeKey. onCreateView reads the Receipt stored
 * under "receipt_item" and computes the URL. onViewCreated then finds the views and configures the
 * WebView through setWebView, and loads the page only while mFirstSelectedFlg is set, clearing it
 * afterwards. loadWebView does nothing until both the range key and the WebView exist.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.LogAppendUtil;
import jp.co.talvito.smart_receipt.view.ReceiptWebView;

import app.model.Receipt;

/**
 * 他画面に表示するレシート詳細画面
 */
public class OtherReceiptDetailItemViewFragment extends ReceiptDetailItemViewFragment {

    /**
     * レシートトークン
     */
    private String mRangeKey;

    /**
     * The range key is appended with no separator, so the URL resource must end where the key
     * begins; for example, key abc gives web_address + url_other_receipts_detail + "abc".
     */
    @Override
    public String getReceiptWebUrl(Receipt receiptItem) {
        Context context = getLifecycleActivity();
        StringBuffer otherUrlSb = new StringBuffer();
        String otherUrlStr = otherUrlSb.append(context.getString(R.string.web_address)).append(context.getString(R.string.url_other_receipts_detail)).append(receiptItem.rangeKey).toString();
        return otherUrlStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");

        mSelf = inflater.inflate(R.layout.component_receipt_detail_other_receipt_item, container, false);

        // 選択されたレシートアイテムを取得
        mReceiptItem = (Receipt) getArguments().getSerializable("receipt_item");
        // The range key is kept on its own so the logging calls and the guard in loadWebView can
        // use it.
        mRangeKey = mReceiptItem.rangeKey;

        mWebViewUrl = getReceiptWebUrl(mReceiptItem);
        mErrorUrl = getString(R.string.error_html);
        mIsAlreadyPageFinished = false;

        LogAppendUtil.appendAndLog(new StringBuilder("mRangeKey : "), mRangeKey);

        return mSelf;
    }

    @Override
    public void initComponent() {

        LogAppendUtil.appendAndLog(new StringBuilder("start mRangeKey : "), mRangeKey);

        // 詳細画面（レシートbody）
        mReceiptDetailBody = (RelativeLayout) mSelf.findViewById(R.id.receipt_detail_body);
        mWebView = (ReceiptWebView) mSelf.findViewById(R.id.receipt_detail_web_view);

        // Webview設定
        setWebView();

    }

    @Override
    public void loadWebView() {
        LogAppendUtil.appendAndLog(new StringBuilder("start mRangeKey : "), mRangeKey);
        // Skips loading when onCreateView has set no range key or initComponent has not yet found
        // the WebView.
        if (mRangeKey == null || mWebView == null) return;

        AppUtils.logDebug("User-Agent :" + mWebView.getSettings().getUserAgentString());
        LogAppendUtil.appendAndLog(new StringBuilder().append("url :"), mWebViewUrl);

        mWebView.loadUrl(mWebViewUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        AppUtils.logDebug("start mRangeKey : " + mRangeKey);

        initComponent();

        // The first-selection flag makes this view load its page once, right after it is created.
        if (mFirstSelectedFlg) {
            loadWebView();
            mFirstSelectedFlg = false;
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        LogAppendUtil.appendAndLog(new StringBuilder("start mRangeKey : "), mRangeKey);
        super.setMenuVisibility(menuVisible);
    }
}
