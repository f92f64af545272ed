package app.modal;

import android.view.View;

/**
 * チュートリアル画面のクリックリスナー
 */
public class TutorialClickListener implements View.OnClickListener {

    /**
     * コンストラクタ
     *
     * @param pView チュートリアル画面のオブジェクト
     */
    public TutorialClickListener(final TutorialView pView) {
    }

    /**
     * 押下処理
     * タップしてもなにもさせないため
     *
     * @param view 画面ビュー
     */
    @Override
    public void onClick(final View view) {
        /**
         * 何もしない。
         */
    }
}
