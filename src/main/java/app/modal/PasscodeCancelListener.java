/*
 * Handles the cancel button of the passcode reset link dialog; it only sends an analytics tap
 * event in the settlement category, and the alert dialog closes itself after the button press.
 */
package app.modal;

import android.content.DialogInterface;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * 「キャンセル」ボタンを押下したときに実行される処理
 */
public class PasscodeCancelListener implements DialogInterface.OnClickListener {
    public final PasscodeDialog dialog;

    public PasscodeCancelListener(PasscodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The stored dialog, not the DialogInterface parameter, supplies the context, which must be a
     * BaseActivity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Google Analyticsイベント発行処理
        ((BaseActivity) this.dialog.getContext()).sendGoogleAnalyticsEvent(
                this.dialog.getContext().getString(R.string.ga_category_settlement),
                this.dialog.getContext().getString(R.string.ga_action_tap),
                this.dialog.getContext().getString(R.string.ga_label_passcode_reset_link_cancel));
    }
}
