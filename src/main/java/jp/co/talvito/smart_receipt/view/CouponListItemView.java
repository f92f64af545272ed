/*
 * Coupon list row that looks up its many child views in onFinishInflate and fetches an ImageLoader
 * from VolleySingleton. setViewType switches the row between a flow arrow, a shop header, a blank
 * spacer and the coupon container. getDiscountPriceLabel builds a price label from a string
 * resource. The use-button and check-box callbacks are stored through setters in public fields;
 * this class attaches no listener to either widget itself.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import app.model.CouponVo;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;
import listitem.CouponListItemModel;

/**
 * クーポン一覧画面アイテムコンポーネント
 *
 */
public class CouponListItemView extends FrameLayout {

    /** 画像ロード用クラス */
    public ImageLoader imageLoader;
    /** 商品画像 */
    public ImageView productImage;
    /** 背景画像 */
    public ImageView backgroundImage;
    /** 店舗名 */
    public TextView shopName;
    /** 画像周り背景 */
    public LinearLayout imageArea;
    /** 商品タイトル */
    public TextView productTitle;
    /** 割引率 */
    public TextView discountRate;
    /** 有効期限 */
    public TextView expiredDate;
    /** 企業ロゴ */
    public ImageView companyLogo;
    /** 企業名 */
    public TextView companyName;
    /** 使用チェックボックス */
    public CheckBox useCheckBox;
    /** 使用ボタン */
    public Button useButton;
    /** リストフロー */
    public ImageView listFlow;
    /** リストフロー（単一） */
    public ImageView listFlowSingle;
    /** 区切り線 */
    public ImageView divider;
    /** リストコンテナ */
    public LinearLayout listContainer;
    /** リストヘッダー */
    public RelativeLayout shopNameArea;
    /** リスト間空白ブランク */
    public FrameLayout blankView;
    /** クーポン情報表示エリア */
    public LinearLayout couponInfo;
    /** 使用クーポンタイトル1(宣伝文) */
    public TextView promotionTitle1;
    /** 使用クーポンタイトル2(宣伝文) */
    public TextView promotionTitle2;
    /** 宣伝文エリア（背景画像あり） */
    public LinearLayout promotionWithBackground;
    /** 宣伝文エリア（背景画像なし） */
    public LinearLayout promotionWithTitle;
    /** 使用クーポン画像 */
    public ImageView promotionImage;
    /** 販売日 */
    public TextView salesDate;
    /** 店舗名（背景画像有り場合） */
    public TextView promotionShopName;

    /** 使用クーポン押下イベント */
    public UseClickListener useButtonListener;
    /** 使用クーポンチェック押下イベント */
    public UseClickListener useCheckBoxListener;

    /**
     * 割引価格の表示文字列を作成する。割引価格がない場合は空文字を返す。
     *
     * @param coupon クーポン
     * @return 割引価格の表示文字列
     */
    public final String getDiscountPriceLabel(CouponVo coupon) {
        // The coupon must not be null, since it is read at once. A null price gives an empty
        // string, so the label can be set without a separate check.
        if (coupon.price == null) {
            return "";
        }
        // String.replace changes every literal XXXX in the format into price.toString(); for a
        // format "XXXX off" and a price of 300, the result is "300 off". A format without XXXX
        // comes back unchanged.
        return getContext().getString(R.string.coupon_detail_discount_label_price_format)
                .replace("XXXX", coupon.price.toString());
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   アトリビュート
     */
    public CouponListItemView(Context context, AttributeSet attrs) {
        // Children are bound in onFinishInflate, because they do not exist yet during
        // construction.
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 画面部品をロードする。
     * </p>
     */
    @Override
    public void onFinishInflate() {

        // 上向き▼
        listFlow = (ImageView)findViewById(R.id.coupon_list_flow);
        // 下向き▼(単一)
        listFlowSingle = (ImageView)findViewById(R.id.coupon_list_flow_single);
        // 店舗ヘッダー(会社ロゴ画像 会社名 店舗名)
        shopNameArea = (RelativeLayout)findViewById(R.id.coupon_list_shop_name);
        companyLogo = (ImageView) findViewById(R.id.company_logo_image);
        companyName = (TextView) findViewById(R.id.company_name_text);
        // リストコンテナ
        listContainer = (LinearLayout)findViewById(R.id.coupon_list_container);
        // 店舗名
        shopName = (TextView) findViewById(R.id.coupon_shop_name);
        // 商品タイトル名
        productTitle = (TextView) findViewById(R.id.coupon_product_title);
        // 割引率
        discountRate = (TextView) findViewById(R.id.coupon_discount_rate);
        // 商品有効期限
        expiredDate = (TextView) findViewById(R.id.coupon_expired_date);
        // 商品イメージ
        productImage = (ImageView) findViewById(R.id.coupon_product_image);
        imageArea = (LinearLayout)findViewById(R.id.coupon_image_area);
        // 区切り線
        divider = (ImageView)findViewById(R.id.coupon_list_divider);
        // 使用チェックボックス
        useCheckBox = (CheckBox) findViewById(R.id.coupon_item_use_check_box);
        // 使用ボタン
        useButton = (Button) findViewById(R.id.coupon_item_use_button);
        // クーポン情報表示コンポーネント
        couponInfo = (LinearLayout)findViewById(R.id.coupon_information);
        // リスト間ブランク
        blankView = (FrameLayout)findViewById(R.id.coupon_list_blank);
        // 宣伝文(背景画像なし)
        promotionWithTitle = (LinearLayout) findViewById(R.id.individual_promotion_receipt_information_with_title);
        // 使用クーポンタイトル1（宣伝文1）
        promotionTitle1 = (TextView) findViewById(R.id.individual_promotion_receipt_title1);
        // 使用クーポンタイトル2（宣伝文2）
        promotionTitle2 = (TextView) findViewById(R.id.individual_promotion_receipt_title2);
        // 画像（背景画像なし）
        promotionImage = (ImageView) findViewById(R.id.individual_promotion_receipt_image);
        // 販売日
        salesDate = (TextView) findViewById(R.id.individual_promotion_receipt_sales_date);
        // 店舗名（背景画像有り用）
        promotionShopName = (TextView) findViewById(R.id.individual_promotion_receipt_shop_name);
        // 宣伝文（背景画像あり）
        promotionWithBackground = (LinearLayout) findViewById(R.id.individual_promotion_receipt_information_with_background_image);
        // 背景画像
        backgroundImage = (ImageView) findViewById(R.id.individual_promotion_receipt_background_image);


        // The loader is fetched with the application context rather than the row's own context,
        // and it is set once per row when inflation finishes.
        imageLoader = VolleySingleton.getInstance(getContext().getApplicationContext()).getImageLoader();


    }

    /**
     * 行毎のタイプをセットします。
     *
     * @param rowType　行タイプ
     */
    public void setViewType(int rowType) {
        // Call this only after onFinishInflate. listFlowSingle is hidden by every handled type and
        // never shown here. Types 4 and 5 give the same layout. Type 2 shows only the shop header
        // and returns before the last line. For example, type 3 hides the arrow and container,
        // shows the blank spacer, then hides the header.
        switch(rowType) {
            case 1:
                // リストフロー表示
                listFlow.setVisibility(VISIBLE);
                listFlowSingle.setVisibility(GONE);
                listContainer.setVisibility(GONE);
                blankView.setVisibility(GONE);
                break;
            // Header-only row: the arrow, container and blank are hidden, and the early return
            // keeps the final line from hiding the header again.
            case 2:
                // 店舗名
                listFlow.setVisibility(GONE);
                listFlowSingle.setVisibility(GONE);
                listContainer.setVisibility(GONE);
                blankView.setVisibility(GONE);
                shopNameArea.setVisibility(VISIBLE);
                // 以下の処理を行わず終了
                return;
            case 3:
                // ブランク表示
                listFlow.setVisibility(GONE);
                listFlowSingle.setVisibility(GONE);
                listContainer.setVisibility(GONE);
                blankView.setVisibility(VISIBLE);
                break;
            // Types 4 and 5 are indistinguishable to this method.
            case 4:
            case 5:
            // リストコンテナ表示
            listFlow.setVisibility(GONE);
            listFlowSingle.setVisibility(GONE);
            listContainer.setVisibility(VISIBLE);
            blankView.setVisibility(GONE);
            break;
            // An unknown type returns before touching the header, so a reused row keeps all of its
            // previous visibility settings.
            default:
                // 未知のタイプでは何も変更しない
                return;
        }
        // 店舗名をGONEにする
        shopNameArea.setVisibility(GONE);
    }

    /**
     * 使用クーポンのチェックボックス取得
     *
     * @return チェックボックス
     */
    public CheckBox getCheckBox() {
        // Returns the same object as the public useCheckBox field.
        return this.useCheckBox;
    }

    /**
     * リスナーを格納するためのメソッド
     *
     * @param listener リスナー
     */
    public void setUseBtnOnClickListener(UseClickListener listener) {
        // Only stores the listener, replacing any earlier one; nothing in this class calls it.
        this.useButtonListener = listener;
    }

    /**
     * リスナーを格納するためのメソッド
     *
     * @param listener リスナー
     */
    public void setUseCheckBoxOnClickListener(UseClickListener listener) {
        // Only stores the listener, replacing any earlier one; nothing in this class invokes it.
        this.useCheckBoxListener = listener;
    }

    /**
     * 使用クーポンの押下イベント
     */
    public interface UseClickListener {
        /**
         * Receives both the clicked view and that row's CouponListItemModel, so one listener can
         * serve every row.
         */
        void onClick(View v, CouponListItemModel model);
    }

}
