/*
 * Builds a modal that holds one WebView for a coupon link. It inflates the layout into this frame,
 * attaches a ReceiptWebViewClient given this view, the context and the URL, and replaces the user
 * agent with the result of AppUtils.buildAppUrl on the default one. It then enables JavaScript and
 * zoom controls and loads the URL last, so the first request already goes through the client with
 * these settings.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;

public class CouponDetailView extends FrameLayout {

    /**
     * Resolved once from the error_html resource when the view is constructed.
     */
    public String errorHtml; // エラー画面用HTML

    /**
     * コンストラクタ
     * WebViewの画面を組み立て、表示する。
     *
     * @param context コンテキスト
     * @param url     リンク先URL
     */
    public CouponDetailView(Context context, String url) {
        super(context);

        this.errorHtml = context.getString(R.string.error_html);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View baseView = inflater.inflate(R.layout.component_coupon_detail_modal_view, this, true);

        final WebView webView = baseView.findViewById(R.id.dialog_web_view);

        final Context mContext = this.getContext();
        ReceiptWebViewClient webViewClient = new ReceiptWebViewClient(this, mContext, url);
        webView.setWebViewClient(webViewClient);

        //アプリ内ブラウザ用User Agentを設定する
        String userAgentWithUrl = AppUtils.buildAppUrl(webView.getSettings().getUserAgentString(), mContext);
        webView.getSettings().setUserAgentString(userAgentWithUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }
}
