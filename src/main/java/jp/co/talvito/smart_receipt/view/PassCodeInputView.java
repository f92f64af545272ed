/*
 * An ImageView that records whether its passcode position has been filled. setEntered only updates
 * the public flag, without changing the image.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * パスコード画面の入力表示
 */
public class PassCodeInputView extends ImageView {

    /** パスコード入力状態を示すフラグ */
    public boolean entered;

    public PassCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * パスコード入力状態を設定
     * @param state true:入力済み false:未入力
     */
    public void setEntered(boolean state) {
        // A plain assignment: no redraw or image change is triggered.
        entered = state;
    }
}
