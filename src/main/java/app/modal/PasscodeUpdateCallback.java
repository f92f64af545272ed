/*
 * Receives the result of setting a passcode for a PasscodeDialog. A successful response goes on to
 * the page transition and the completion dialog. Any other outcome clears the activity's passcode
 * flag and closes the sub modal, with PasscodeErrorDialog shown first when the server returned
 * error results.
 */
package app.modal;

import android.os.Bundle;

import app.api.AbstractApiHandler;
import app.dialog.PasscodeErrorDialog;
import app.sync2.AppUtils;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.api.entity.PassCodeResponse;

/**
 * パスコード設定(PASSCODE)完了時のコールバック
 */
public class PasscodeUpdateCallback implements AbstractApiHandler.LogicEndListener {
    public final PasscodeDialog dialog;

    public PasscodeUpdateCallback(PasscodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A response without error results means the passcode is set: the settlement page under the
     * sub modal moves on and the completion dialog is shown (its OK closes the sub modal). Error
     * results are shown in PasscodeErrorDialog and the sub modal closes; communication errors are
     * shown by the activity's VolleyEvent handler.
     */
    @Override
    public void onLogicEnd(int what, Object result) {
        AppUtils.logDebug("start");
        PassCodeResponse response = (PassCodeResponse) result;
        // Success needs what 0, a response, and results that are null or empty. A response with
        // even one result entry is handled as an error.
        if (what == 0 && response != null && (response.results == null || response.results.isEmpty())) {
            PasscodeDialog.applyPageTransition(dialog);
            PasscodeDialog.showPasscodeSetDialog(dialog);
            return;
        }
        // Reached with what 0 and a response only when results had entries. A nonzero what or a
        // null response skips the dialog and goes straight to closing.
        if (what == 0 && response != null) {
            PasscodeErrorDialog errorDialog = new PasscodeErrorDialog();
            Bundle args = new Bundle();
            args.putString("description", dialog.getContext().getString(R.string.pass_lock_setting_error_message));
            errorDialog.setArguments(args);
            ((BaseActivity) dialog.getContext()).showDialogFragment(errorDialog, "passcode_error_dialog");
        }
        ((MainActivity) dialog.getContext()).isShowingPassCodeInputView = false;
        ((MainActivity) dialog.getContext()).closeSubModalPasscodeView();
    }
}
