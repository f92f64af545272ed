/*
 * A navigation-bar button that inflates its base layout into itself and reaches the nested
 * NavIconView for its icon image and label. setActiveState and setInactiveState swap the
 * background image, the label text and the label colour together, and record the result in
 * selected.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;

/**
 * ナビゲーションバーのアイコンボタン
 */
public class NavIconButtonView extends LinearLayout {

    /** アイコン表示用のView */
    public View iconView;

    /** アイテムタイトル表示用テキスト */
    public TextView iconText;

    /** ボタンの選択状態 */
    public boolean selected;

    /**
     * コンストラクタ
     * @param context 使用するコンテキスト
     * @param attrs 属性セット
     */
    public NavIconButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ボタン表示するViewアクセスキー取得
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this button and the
        // returned view is the button itself, so the lookup below searches the whole inflated
        // tree.
        View view = inflater.inflate(R.layout.component_nav_btn_base, this, true);
        // The layout's nav_icon element must be a NavIconView, or this cast fails.
        NavIconView icon = (NavIconView)view.findViewById(R.id.nav_icon);

        // Image
        iconView = icon.findViewById(R.id.nav_icon_image);
        // Text
        iconText = (TextView)icon.findViewById(R.id.nav_icon_text);
    }

    /**
     * 非選択時のボタン表示設定
     * @param imageResourceId イメージリソースID
     * @param textResourceId Text項目のリソースID
     */
    public void setInactiveState(int imageResourceId, int textResourceId) {
        // ボタンは非選択状態
        selected = false;

        // Image
        iconView.setBackgroundResource(imageResourceId);
        // Text
        iconText.setText(getResources().getString(textResourceId));
        // An unselected button uses the nav_icon_off colour; the selected state below uses
        // AppBaseColor.
        iconText.setTextColor(getResources().getColor(R.color.nav_icon_off));
    }

    /**
     * 選択時のボタン表示設定
     * @param imageResourceId イメージリソースID
     * @param textResourceId Text項目のリソースID
     */
    public void setActiveState(int imageResourceId, int textResourceId) {
        // ボタンは選択状態
        selected = true;

        // Image
        iconView.setBackgroundResource(imageResourceId);
        // Text
        iconText.setText(getResources().getString(textResourceId));
        iconText.setTextColor(getResources().getColor(R.color.AppBaseColor));
    }

    /**
     * ボタンの選択状態を取得します。
     * @return true:選択 false:非選択
     */
    public boolean getButtonState() {
        // Reflects only the most recent setActiveState or setInactiveState call, and is false
        // before either runs.
        return selected;
    }
}
