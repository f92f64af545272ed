/*
 * Handles the OK button of the passcode setting complete dialog shown by
 * PasscodeDialog.showPasscodeSetDialog. It sends an analytics tap event, clears MainActivity's
 * flag for the passcode input view and closes the passcode sub-modal.
 */
package app.modal;

import android.content.DialogInterface;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * 「OK」ボタンを押下したときに実行される処理
 */
public class PasscodeSettingOkListener implements DialogInterface.OnClickListener {
    public final PasscodeDialog dialog;

    public PasscodeSettingOkListener(PasscodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The context is cast first to BaseActivity and then to MainActivity, so it must be a
     * MainActivity for the last two steps.
     */
    @Override
    public void onClick(DialogInterface d, int which) {
        // Google Analyticsイベント発行処理
        ((BaseActivity) dialog.getContext()).sendGoogleAnalyticsEvent(
                dialog.getContext().getString(R.string.ga_category_settlement),
                dialog.getContext().getString(R.string.ga_action_tap),
                dialog.getContext().getString(R.string.ga_label_passcode_setting_complete_ok));

        // パスコード設定完了ダイアログを閉じた後の動作
        ((MainActivity) dialog.getContext()).isShowingPassCodeInputView = false;
        ((MainActivity) dialog.getContext()).closeSubModalPasscodeView();
    }
}
