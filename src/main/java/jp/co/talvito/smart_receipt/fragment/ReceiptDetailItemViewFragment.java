/*
 * Builds one receipt detail page as a WebView showing the server's page for the receipt passed in
 * the "receipt_item" argument. onCreateView resolves the page and error URLs, and onViewCreated
 * finds the views and configures the WebView before calling bindListener so subclasses can hook
 * in. Loading is started from outside through loadWebView; when that call comes before the view
 * exists, mFirstSelectedFlg holds the request until onViewCreated. The WebView client keeps
 * navigation on the app's own host, sends one fixed in-page link to the enlarge screen, and
 * replaces failed loads with the error page.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.model.Receipt;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.EnlargeReceiptActivity;
import jp.co.talvito.smart_receipt.view.ReceiptWebView;

/**
 * レシート詳細の1ページ（電子レシート、削除済みレシート）
 * <p>OCR・他レシート・保証書の各ページはこのクラスを拡張します。</p>
 */
public class ReceiptDetailItemViewFragment extends BaseFragment {

    public View mSelf;

    public Receipt mReceiptItem;

    /**
     * Built in onCreateView; it is also handed to the enlarge screen so that screen shows the same
     * page.
     */
    public String mWebViewUrl;

    public String mErrorUrl;

    /**
     * Reset to false in onCreateView and set true by onPageFinished for any page, the error page
     * included.
     */
    public boolean mIsAlreadyPageFinished;

    /**
     * Set by loadWebView or setmFirstSelectedFlg while mWebView is null; onViewCreated reads it
     * and clears it.
     */
    public boolean mFirstSelectedFlg;

    public RelativeLayout mReceiptDetailBody;

    public ReceiptWebView mWebView;

    /**
     * レシート詳細ページのURL
     */
    public String getReceiptWebUrl(Receipt receiptItem) {
        Context context = getLifecycleActivity();
        // Concatenates web_address, url_receipts_detail and receiptId with no separator, so the
        // resources must supply any slashes. The fragment must be attached, because the activity
        // is used as the Context.
        return new StringBuffer().append(context.getString(R.string.web_address))
                .append(context.getString(R.string.url_receipts_detail))
                .append(receiptItem.receiptId).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        mSelf = inflater.inflate(R.layout.component_receipt_detail_other_receipt_item, container, false);
        mReceiptItem = (Receipt) getArguments().getSerializable("receipt_item");
        mWebViewUrl = getReceiptWebUrl(mReceiptItem);
        mErrorUrl = getString(R.string.error_html);
        mIsAlreadyPageFinished = false;
        return mSelf;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        bindListener();
        // Loads only if a load was requested before the view existed; otherwise loading waits for
        // a later loadWebView call.
        if (mFirstSelectedFlg) {
            loadWebView();
            mFirstSelectedFlg = false;
        }
    }

    public void initComponent() {
        mReceiptDetailBody = (RelativeLayout) mSelf.findViewById(R.id.receipt_detail_body);
        mWebView = (ReceiptWebView) mSelf.findViewById(R.id.receipt_detail_web_view);
        // Must come after mWebView is found, because setWebView dereferences it.
        setWebView();
    }

    public void bindListener() {
    }

    /**
     * WebViewの設定
     * <p>ページのダウンロードボタンは android.downloadReceiptImage を呼び、
     * 輝度調整のリンクは拡大画面を開きます。</p>
     */
    public void setWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The user agent becomes whatever AppUtils.buildAppUrl makes from the WebView's default
        // string.
        mWebView.getSettings().setUserAgentString(AppUtils.buildAppUrl(mWebView.getSettings().getUserAgentString(), getLifecycleActivity()));
        AppUtils.setFixedTextZoom(mWebView);
        // Page JavaScript can call methods of the hosting activity under the name "android".
        mWebView.addJavascriptInterface(getLifecycleActivity(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mIsAlreadyPageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (failingUrl.startsWith("sma://")) {
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any other failure replaces the page with the error page from the error_html
                // resource.
                mWebView.loadUrl(mErrorUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Once detached, getString cannot be used, so the WebView is left to load the URL
                // itself.
                if (!isAdded()) {
                    return false;
                }
                // The brightness link is assembled from string resources: js_location, the view id
                // key and its receipt detail value, the separator, then the component id key and
                // its bright value. Only an exact match opens EnlargeReceiptActivity.
                if (url.equals(new StringBuffer()
                        .append(getString(R.string.js_location))
                        .append(getString(R.string.js_location_view_id))
                        .append(getString(R.string.js_location_view_id_val_receipt_detail))
                        .append(getString(R.string.separator_and))
                        .append(getString(R.string.js_location_component_id))
                        .append(getString(R.string.js_location_component_id_val_bright))
                        .toString())) {
                    Intent intent = new Intent(getLifecycleActivity(), EnlargeReceiptActivity.class);
                    intent.putExtra(EnlargeReceiptActivity.KEY_RECEIPT_URL, mWebViewUrl);
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("sma://")) {
                    return true;
                }
                // Returning false lets the WebView load pages on the app's own host; for any other
                // host it returns true and does nothing more, so that navigation is dropped.
                return !AppUtils.isOwnHost(getLifecycleActivity(), request.getUrl());
            }
        });
    }

    public void loadWebView() {
        // mWebView stays null until initComponent runs in onViewCreated.
        if (mWebView == null) {
            // ビュー生成前は生成時に読み込む
            mFirstSelectedFlg = true;
            return;
        }
        mWebView.loadUrl(mWebViewUrl);
    }

    /**
     * This method and the three below do nothing here, and the height is always 0; a subclass page
     * can override them.
     */
    public void setShoppingList() {
    }

    public void openShoppingList() {
    }

    public void closeShoppingList() {
    }

    public int getShoppingListHeight(ListView shoppingList) {
        return 0;
    }

    /**
     * Lets a caller mark the page to load as soon as its view is created.
     */
    public void setmFirstSelectedFlg(boolean mFirstSelectedFlg) {
        this.mFirstSelectedFlg = mFirstSelectedFlg;
    }
}
