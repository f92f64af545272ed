/*
 * Receives the result of the passcode check for one PasscodeDialog, together with the passcode
 * that was sent. On success it runs the dialog's page transition and then closes the passcode
 * view. On refusal it clears the input, shows the remaining tries on the dialog and opens
 * PasscodeErrorDialog through the hosting BaseActivity.
 */
package app.modal;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.AbstractApiHandler;
import app.dialog.PasscodeErrorDialog;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.api.entity.PasscodeConfirmResponse;

/**
 * パスコード照合(PASSCODE_CONFIRM)完了時のコールバック
 */
public class PasscodeConfirmCallback implements AbstractApiHandler.LogicEndListener {
    public final PasscodeDialog dialog;
    /** 照合したパスコード */
    public final String passcode;

    public PasscodeConfirmCallback(PasscodeDialog dialog, String passcode) {
        this.dialog = dialog;
        this.passcode = passcode;
    }

    /**
     * A response without errorType unlocks: the page under the modal moves on and the passcode
     * view closes. With errorType the passcode was refused: the remaining count from the server
     * is shown on the view and in PasscodeErrorDialog, and the input is cleared for the next try.
     * Communication errors are shown by the activity's VolleyEvent handler; the input is cleared.
     */
    @Override
    public void onLogicEnd(int what, Object result) {
        AppUtils.logDebug("start");
        // Any nonzero what counts as a failure, even when a result object is present.
        if (what != 0 || result == null) {
            dialog.clearInput();
            return;
        }
        PasscodeConfirmResponse response = (PasscodeConfirmResponse) result;
        if (TextUtils.isEmpty(response.getErrorType())) {
            PasscodeDialog.applyPageTransition(dialog);
            PasscodeDialog.dismissPasscodeView(dialog, false);
            return;
        }
        dialog.clearInput();
        StringBuilder description = new StringBuilder(dialog.getContext().getString(R.string.pass_unlock_error_message));
        if (response.getAcceptCount() != null) {
            // countText is kept on the dialog after this callback ends. For example, an accept
            // count of 3 gives "3", which replaces XXXX in the count message, and that message is
            // set on middleMessage and also added under the error text.
            dialog.countText = String.valueOf(response.getAcceptCount());
            String countMessage = dialog.getContext().getString(R.string.pass_unlock_accept_count_message).replace("XXXX", dialog.countText);
            dialog.middleMessage.setText(countMessage);
            description.append("\n").append(countMessage);
        }
        // The error text always starts with the unlock error message. The count line follows after
        // a line break only when the server sent a count.
        PasscodeErrorDialog errorDialog = new PasscodeErrorDialog();
        Bundle args = new Bundle();
        args.putString("description", description.toString());
        errorDialog.setArguments(args);
        ((BaseActivity) dialog.getContext()).showDialogFragment(errorDialog, "passcode_error_dialog");
    }
}
