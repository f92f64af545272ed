/*
 * Delete key of the passcode pad: removes the last entered digit and blanks its indicator.
 */
package app.modal;

import android.view.View;

/**
 * 削除ボタン
 */
public class DeleteKeyListener implements View.OnClickListener {

    public final PinPadView view; // パスコード表示時のview

    /**
     * コンストラクタ
     *
     * @param pView View
     */
    public DeleteKeyListener(final PinPadView pView) {
        view = pView;
    }

    /**
     * 最後に入力された番号を削除し、入力表示を戻す
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int size = view.enteredCodes.size();
        // Does nothing when no digit is entered; with three digits, index 2 is removed and the
        // third indicator is cleared.
        if (size > 0) {
            view.enteredCodes.remove(size - 1);
            view.updateInput(size - 1, false);
        }
    }

}
