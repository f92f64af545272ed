/*
 * Opens a confirmation alert when the forgotten-passcode link is tapped. The alert takes its
 * inflater, message text and button labels from the passcode dialog's context. It passes the same
 * PasscodeDialog to the OK and cancel listeners so that either one can act on it.
 */
package app.modal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;

/**
 * 「パスコードを忘れた方」リンク押下時の処理
 * パスコードリセットの確認ダイアログを表示する
 */
public class ForgetPasscodeClickListener implements View.OnClickListener {
    public final PasscodeDialog dialog;

    public ForgetPasscodeClickListener(PasscodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * OK posts the reset request (PasscodeResetOkListener); cancel only records the tap.
     */
    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed to the alert builder, which places
        // it in the alert's own layout.
        @SuppressLint("InflateParams") View messageView = layoutInflater.inflate(R.layout.dialog_message, null);
        TextView messageText = messageView.findViewById(R.id.dialog_message_text);
        messageText.setText(dialog.getContext().getString(R.string.dialog_message_passcode_forget));

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(dialog.getContext());
        // Not cancelable, so back press or an outside tap does not close the alert; it is left
        // through its two buttons.
        confirmDialog.setView(messageView)
                .setCancelable(false)
                .setPositiveButton(dialog.getContext().getString(R.string.dialog_button_ok), new PasscodeResetOkListener(dialog))
                .setNegativeButton(dialog.getContext().getString(R.string.dialog_button_cancel), new PasscodeCancelListener(dialog));
        confirmDialog.create().show();
    }
}
