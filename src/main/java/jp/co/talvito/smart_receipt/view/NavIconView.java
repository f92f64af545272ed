/*
 * A RelativeLayout that fills itself with the component_nav_btn_icon layout when built from XML,
 * supplying the image and text views that NavIconButtonView looks up.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import jp.co.talvito.smart_receipt.R;

/**
 * ナビゲーションバーのアイコン（画像とタイトル）
 */
public class NavIconView extends RelativeLayout {

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public NavIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the icon's image and text direct descendants, so
        // findViewById on this view finds them.
        inflater.inflate(R.layout.component_nav_btn_icon, this, true);
    }
}
