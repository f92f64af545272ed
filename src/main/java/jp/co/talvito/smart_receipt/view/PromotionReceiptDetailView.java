/*
 * Modal content view that shows a promotion receipt page in a WebView, using one of two
 * arrangements of the same inflated layout. The coupon constructor fills a header with messages,
 * sales date, store, company logo and name, and loads the page into the upper WebView. It forwards
 * taps on the use checkbox to useCheckBoxListener, which callers set after construction. The
 * URL-only constructor hides the header and upper WebView and loads into the centered one instead.
 * Both use loadWebView, whose PromotionWebViewClient reads errorHtml back from this view, so
 * errorHtml is assigned before loading starts.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import app.sync2.AppUtils;
import vo.CouponCompanyVo;
import listitem.CouponListItemModel;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import app.model.CouponVo;
import app.util.DateFormats;

/**
 * プロモーションレシート明細詳細モーダルウインドウ.
 *
 * <pre>
 * プロモーションレシートの詳細情報を表示する
 * WebViewを使う
 * </pre>
 */
public class PromotionReceiptDetailView extends FrameLayout {
    /**
     * loadWebView.
     *
     * @param webView the web view
     * @param context the context
     * @param url the url
     */
    public final void loadWebView(final WebView webView, final Context context, final String url) {
        // The client holds this view, the context and the URL, so it can show errorHtml and reload
        // the same URL when the retry dialog asks.
        webView.setWebViewClient(new PromotionWebViewClient(this, context, url));

        // User-Agentを設定
        String defaultUserAgent =
            AppUtils.buildAppUrl(webView.getSettings().getUserAgentString(), context);

        // The value returned by AppUtils.buildAppUrl from the WebView's default agent becomes the
        // user agent for every load in this WebView.
        webView.getSettings().setUserAgentString(defaultUserAgent);

        // JavaScriptとズームを有効化
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Fixes page text at 100 percent alongside the built-in pinch zoom.
        webView.getSettings().setTextZoom(100);

        // 対象ページを読み込む
        webView.loadUrl(url);
    }

    /**
     * 使用した場合クーポン使用通知をしたい場合のリスナー.
     */
    public CouponListItemView.UseClickListener useCheckBoxListener;

    /**
     * constructor.
     *
     * @param context the context
     * @param aUrl the a url
     * @param coupon the coupon
     */
    public PromotionReceiptDetailView(
        final Context context, final String aUrl, final CouponListItemModel coupon) {
        // super constructor
        super(context);

        // Must be set before loadWebView, because the client may need it on the very first load
        // error.
        errorHtml = context.getString(R.string.error_html);

        // modal view component view
        CouponVo couponVo = coupon.coupon;

        View view = ((LayoutInflater)(this.getContext()).
            getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).
            inflate(R.layout.component_individual_promotion_receipt_detail_modal_view, this, true);

        // webview getting.
        WebView webView = view.findViewById(R.id.dialog_web_view);
        
        // Coupon arrangement: header and upper WebView shown, centered WebView INVISIBLE so it
        // keeps its layout space without drawing.
        view.findViewById(R.id.individual_promotion_receipt_list_item).setVisibility(VISIBLE);
        webView.setVisibility(VISIBLE);
        view.findViewById(R.id.dialog_web_view_center).setVisibility(INVISIBLE);
        

        String message1 = couponVo.message1;
        String message2 = couponVo.message2;

        TextView individualPromotionReceiptTitle1 =  view.findViewById(R.id.individual_promotion_receipt_title1);
        TextView individualPromotionReceiptTitle2 =  view.findViewById(R.id.individual_promotion_receipt_title2);

        // A null message leaves whatever text the layout already defines.
        if (message1 != null) {
            individualPromotionReceiptTitle1.setText(message1);
        }

        if (message2 != null) {
            individualPromotionReceiptTitle2.setText(message2);
        }

        // One buffer builds three label strings in turn; setLength(0) clears it between them.
        StringBuffer buff = new StringBuffer();

        buff.append(getContext().getString(R.string.individual_promotion_receipt_list_item_sales_day_label));

        // The sales date is formatted through DateFormats.formatJapaneseDate and appended after
        // its label.
        buff.append(DateFormats.formatJapaneseDate(getContext(), couponVo.salesDate));

        TextView saleDateView = view.findViewById(R.id.individual_promotion_receipt_sales_date);

        saleDateView.setText(buff.toString());

        buff.setLength(0);

        buff.append(getContext().getString(R.string.individual_promotion_receipt_list_item_store_name_label));

        buff.append(couponVo.storePhrase);

        TextView shopNameView = view.findViewById(R.id.individual_promotion_receipt_shop_name);

        shopNameView.setText(buff.toString());

        // The page load starts before the logo and company name are filled in; the header fields
        // are still set synchronously in this constructor.
        loadWebView(webView, getContext(), aUrl);
        
        CouponCompanyVo company = coupon.companyVo;

        // coupon company logo
        VolleySingleton volleySingleton =
            VolleySingleton.getInstance(getContext().getApplicationContext());

        ImageLoader imageLoader = volleySingleton.getImageLoader();

        ImageView companyLogoImageView = view.findViewById(R.id.company_logo_image);
        String companyLogoImageUrl = company.logoUrl;
        // The logo is requested only for a non-empty URL; noimg is shown while loading and on
        // failure, and the request container is kept in the view's tag.
        if (!TextUtils.isEmpty(companyLogoImageUrl)) {
            companyLogoImageView.setTag(imageLoader.get(companyLogoImageUrl,
                ImageLoader.getImageListener(companyLogoImageView, R.drawable.noimg, R.drawable.noimg)));
        }

        // company name
        TextView companyNameTextView = view.findViewById(R.id.company_name_text);
        buff.setLength(0);
        // Result is company name, the text_blank separator, then the store phrase; a null
        // companyName is appended as the text "null" by StringBuffer.
        buff.append(company.companyName).append(getContext().getString(R.string.text_blank)).
            append(couponVo.storePhrase);
        companyNameTextView.setText(buff.toString());

        // リストアイテムのタップを消費する
        View partnerLayoutView = this.findViewById(R.id.individual_promotion_receipt_list_item);

        partnerLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View aView) {
            }
        });

        // add listener.
        View useButton = this.findViewById(R.id.individual_promotion_receipt_use_check_box);

        useButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View aView) {
                // The field is read at click time, so a listener set after construction through
                // setUseCheckBoxOnClickListener still takes effect; with none set the tap calls
                // nothing.
                if (useCheckBoxListener != null) {
                    useCheckBoxListener.onClick(aView, coupon);
                }
            }
        });
    }

    /** エラーHTML */
    public String errorHtml;

    /**
     * constructor.
     *
     * @param context the context
     * @param aUrl the a url
     */
    public PromotionReceiptDetailView(final Context context, final String aUrl) {
        super(context);

        errorHtml = context.getString(R.string.error_html);

        // modal view component view
        View view = ((LayoutInflater)(this.getContext()).
            getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).
            inflate(R.layout.component_individual_promotion_receipt_detail_modal_view, this, true);

        // URL-only arrangement: no coupon fields are filled and no checkbox click listener is
        // attached, so useCheckBoxListener has no effect here.
        WebView webView = view.findViewById(R.id.dialog_web_view_center);
        view.findViewById(R.id.individual_promotion_receipt_list_item).setVisibility(INVISIBLE);
        view.findViewById(R.id.dialog_web_view).setVisibility(INVISIBLE);
        webView.setVisibility(VISIBLE);

        loadWebView(webView, getContext(), aUrl);
    }

    /**
     * SetUseCheckBoxOnClickListener.
     *
     * @param aListener the a listener
     */
    public void setUseCheckBoxOnClickListener(final CouponListItemView.UseClickListener aListener) {
        // Called on the already-built view, as PromotionReceiptClickListener does on the modal
        // returned by MainActivity.
        this.useCheckBoxListener = aListener;
    }
}
