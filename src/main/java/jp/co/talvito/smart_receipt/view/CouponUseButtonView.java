/*
 * Coupon-use counter that inflates component_coupon_use_button into itself and keeps references to
 * a counted view, a limitless view and two count texts. setCounts writes the current and maximum
 * counts as text. Deciding which of the counted or limitless views is visible is left to callers,
 * who reach them through the getters.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;

/**
 * クーポン使用ボタンコンポーネント
 *
 */
public class CouponUseButtonView extends FrameLayout {

    /**
     *<p>
     * コンストラクタ<br>
     * {@inheritDoc}, R.layout.component_coupon_use_button<br>
     * </p>
     */
    public CouponUseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout becomes this view's children, and the returned
        // view is this view.
        View view = layoutInflater.inflate(R.layout.component_coupon_use_button, this, true);

        // The fields are declared below the constructor; they have no initializers, so the values
        // assigned here stand.
        useCountView = view.findViewById(R.id.coupon_use_count);
        useLimitlessView = view.findViewById(R.id.coupon_use_limitless);
        countTextView = (TextView) view.findViewById(R.id.coupon_count_textview);
        maxTextView = (TextView) view.findViewById(R.id.coupon_max_textview);

    }

    /**
     * カウントテキスト
     */
    public TextView countTextView;

    /**
     * 上限カウントテキスト
     */
    public TextView maxTextView;

    /**
     * カウントの記載されたView
     */
    public View useCountView;

    /**
     * カウントが無制限の際に表示するView
     */
    public View useLimitlessView;

    /**
     * カウントの設定を行う
     *
     * @param count カウント
     * @param max 上限カウント
     */
    public void setCounts(int count, int max){
        // For example, setCounts(2, 5) shows "2" and "5". Values are not checked, so a count above
        // the maximum or a negative number is shown as given.
        countTextView.setText(String.valueOf(count));
        maxTextView.setText(String.valueOf(max));
    }

    /**
     * ビューを取得します。
     */
    public View getMCouponUseCount() {
        return useCountView;
    }

    /**
     * ビューを取得します。
     */
    public View getMCouponUseLimitless() {
        return useLimitlessView;
    }

}
