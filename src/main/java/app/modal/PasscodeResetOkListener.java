/*
 * Handles the OK button of the passcode reset link dialog. After an analytics tap event it posts a
 * ModalRequest of type 8, carrying the dialog's current mode and no count, to CacheHolder.cache.
 */
package app.modal;

import android.content.DialogInterface;

import app.util.CacheHolder;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * 「OK」ボタンを押下したときに実行される処理
 */
public class PasscodeResetOkListener implements DialogInterface.OnClickListener {
    public final PasscodeDialog dialog;

    public PasscodeResetOkListener(PasscodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Google Analyticsイベント発行処理
        ((BaseActivity) dialog.getContext()).sendGoogleAnalyticsEvent(
                dialog.getContext().getString(R.string.ga_category_settlement),
                dialog.getContext().getString(R.string.ga_action_tap),
                dialog.getContext().getString(R.string.ga_label_passcode_reset_link_ok));

        // ModalRequest is an inner class of PasscodeDialog, so it has to be created through a
        // dialog instance.
        CacheHolder.cache.post(dialog.new ModalRequest(8, dialog.mode, null));
    }

}
