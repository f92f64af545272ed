/*
 * Builds the tutorial modal. It inflates a WebView layout into this frame and routes navigation
 * through a ModalWebViewClient given this view, the context and the start URL. It then replaces
 * the user agent with the result of AppUtils.buildAppUrl, enables JavaScript, turns zoom off and
 * loads the URL.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;

public class TutorialView extends FrameLayout {

    /**
     * Read by ModalWebViewClient, which loads it on every page error.
     */
    public String errorHtml; // エラー画面用HTML

    /**
     * コンストラクタ
     * WebViewの画面を組み立て、表示する。
     *
     * @param context コンテキスト
     * @param url     リンク先URL
     */
    public TutorialView(Context context, String url) {
        super(context);
        this.errorHtml = context.getString(R.string.error_html);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root gets a do-nothing click listener next, which makes it clickable, so taps on
        // blank areas are consumed instead of reaching the views behind the modal.
        final View baseView = inflater.inflate(R.layout.component_member_tutorial_modal_view, this, true);
        //クリックしても何も起きないようにする
        baseView.setOnClickListener(new TutorialClickListener(this));

        final WebView webView = baseView.findViewById(R.id.dialog_web_view);

        final Context mContext = this.getContext();
        ModalWebViewClient webViewClient = new ModalWebViewClient(this, mContext, url);
        webView.setWebViewClient(webViewClient);

        //アプリ内ブラウザ用User Agentを設定する
        String userAgentWithUrl = AppUtils.buildAppUrl(webView.getSettings().getUserAgentString(), mContext);
        webView.getSettings().setUserAgentString(userAgentWithUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(url);
    }
}
