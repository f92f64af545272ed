/*
 * Handles close and cancel taps on the passcode pad. It logs an analytics tap, posts a type-1
 * PassCodeEvent on the CacheHolder.cache bus, and then closes the pad. In mode 1 the pad closes as
 * the sub-modal passcode view; in every other mode it closes as the main modal without refresh.
 */
package app.modal;

import android.view.View;

import app.util.CacheHolder;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * パスコード入力画面の閉じるボタン
 */
public class CloseClickListener implements View.OnClickListener {

    public final PinPadView view; // パスコード表示時のview

    /**
     * コンストラクタ
     *
     * @param pView PinPadView ModalView
     */
    public CloseClickListener(final PinPadView pView) {
        view = pView;
    }

    @Override
    public void onClick(View v) {

        ((BaseActivity) view.getContext()).sendGoogleAnalyticsEvent(view.getContext().getString(R.string.ga_category_settlement),
                view.getContext().getString(R.string.ga_action_tap),
                view.getContext().getString(R.string.ga_label_passcode_lock_input_close));

        // Posted before the pad is closed; countText is null unless the pad was built in mode 2.
        CacheHolder.cache.post(view.new PassCodeEvent(1, view.mode, view.countText));

        //モードが1の場合はサブモーダルのパスコード画面を閉じる
        if (view.mode == 1) {
            ((MainActivity) view.getContext()).closeSubModalPasscodeView();
        } else {
            ((MainActivity) view.getContext()).closeModalViewWithNotRefresh(false);
        }

    }

}
