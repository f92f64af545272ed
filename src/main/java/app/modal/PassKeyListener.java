/*
 * Digit key handler shared by the ten pad keys: the clicked view must be a Button, and its label
 * is passed as the digit to PasscodeDialog.enterPassCode.
 */
package app.modal;

import android.view.View;
import android.widget.Button;

/**
 * 数字キー
 */
public class PassKeyListener implements View.OnClickListener {

    public final PasscodeDialog view; // パスコード表示時のview

    /**
     * コンストラクタ
     *
     * @param pView View
     */
    public PassKeyListener(final PasscodeDialog pView) {
        view = pView;
    }

    @Override
    public void onClick (View v) {
        Button target = (Button) v;
        PasscodeDialog.enterPassCode(view , target.getText().toString());
    }

}
