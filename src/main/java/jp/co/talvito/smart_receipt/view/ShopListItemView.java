/*
 * Holds the child views of one shop list row, looked up once the row's layout has been inflated,
 * together with a Volley ImageLoader, and switches which parts of the row are visible for four
 * display variants.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;

/**
 * 店舗リスト1行Viewクラス
 */
public class ShopListItemView extends FrameLayout {
    public ImageView companyLogoImage;
    public TextView companyNameText;
    public RelativeLayout shopNameLayout;
    public ImageView targetFlag;
    public TextView shopNameText;
    public TextView myStoreText;
    public LinearLayout shopListContainer;
    public ImageView flowIcon;

    public TextView couponNumText;
    public ImageLoader imageLoader;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs   属性情報
     */
    public ShopListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Views are looked up only here, so the fields stay null until inflation finishes and
        // setViewType must not be called before then.
        this.flowIcon = (ImageView) this.findViewById(R.id.shop_list_flow);
        this.companyLogoImage = (ImageView) this.findViewById(R.id.company_logo_image);
        this.companyNameText = (TextView) this.findViewById(R.id.company_name_text);
        this.shopListContainer = (LinearLayout) this.findViewById(R.id.shop_list_container);
        this.shopNameLayout = (RelativeLayout) this.findViewById(R.id.shop_list_shop_name);
        this.targetFlag = (ImageView) this.findViewById(R.id.shop_target_flag);
        this.shopNameText = (TextView) this.findViewById(R.id.shop_name_text);
        this.myStoreText = (TextView) this.findViewById(R.id.shop_mystore_text);

        this.couponNumText = (TextView) this.findViewById(R.id.shop_list_coupon_num);

        // The loader is obtained through the application context, not through the row's own
        // context.
        this.imageLoader = VolleySingleton.getInstance(getContext().getApplicationContext()).getImageLoader();
    }

    /**
     * 店舗優先の場合と企業優先の場合でレイアウトを出し分け
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        // Type 1 shows only the flow icon, 2 the shop name row, and 3 and 4 the shop list
        // container, with the my-store text shown in 3 and hidden in 4. Types 1 and 2 leave
        // myStoreText as it was and any other value changes nothing, which matters when a row view
        // is reused.
        if (viewType == 1) {
            this.flowIcon.setVisibility(View.VISIBLE);
            this.shopListContainer.setVisibility(View.GONE);
            this.shopNameLayout.setVisibility(View.GONE);
        } else if (viewType == 2) {
            this.flowIcon.setVisibility(View.GONE);
            this.shopListContainer.setVisibility(View.GONE);
            this.shopNameLayout.setVisibility(View.VISIBLE);
        } else if (viewType == 3) {
            this.flowIcon.setVisibility(View.GONE);
            this.shopListContainer.setVisibility(View.VISIBLE);
            this.shopNameLayout.setVisibility(View.GONE);
            this.myStoreText.setVisibility(View.VISIBLE);
        }  else if (viewType == 4) {
            this.flowIcon.setVisibility(View.GONE);
            this.shopListContainer.setVisibility(View.VISIBLE);
            this.shopNameLayout.setVisibility(View.GONE);
            this.myStoreText.setVisibility(View.GONE);
        }
    }
}
