/*
 * A three-button toggle for the Otoku tab that inflates its own layout and maps taps to tab
 * indices: 0 for coupons, 1 for campaigns and 2 for news. Each index goes through the static
 * selectTab to the view's private setState.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.talvito.smart_receipt.R;

/**
 * お得タブのトグルボタン
 */
public class OtokuToggleButtonView extends LinearLayout {

    /** クーポンのボタン */
    public Button couponButton;

    /** キャンペーンのボタン */
    public Button campaignButton;

    /** ニュースのボタン */
    public Button newsButton;

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public OtokuToggleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ボタン表示するViewアクセスキー取得
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true returns this view, so the three buttons are
        // found among its own children.
        View view = inflater.inflate(R.layout.component_otoku_toggle_button, this, true);
        couponButton = (Button) view.findViewById(R.id.otoku_toggle_btn_coupon);
        campaignButton = (Button) view.findViewById(R.id.otoku_toggle_btn_campaign);
        newsButton = (Button) view.findViewById(R.id.otoku_toggle_btn_news);

        // Each listener passes the outer view explicitly, because the static selectTab needs the
        // instance.
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(OtokuToggleButtonView.this, 0);
            }
        });
        campaignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(OtokuToggleButtonView.this, 1);
            }
        });
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(OtokuToggleButtonView.this, 2);
            }
        });
    }
    /**
     * Forwards the index unchanged to the given view's setState.
     */
    public static void selectTab(OtokuToggleButtonView view, int serviseId) {
        view.setState(serviseId);
    }

    private void setState(int serviceId) {
    }
}
