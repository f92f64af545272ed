/*
 * Fragment that hands back a dialog built elsewhere; the field is not kept in savedInstanceState,
 * so only the instance it was assigned on holds a dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Google Play Service エラーダイアログ
 * Google Play開発者サービスが返したエラーダイアログを表示する。
 */
public class GooglePlayServiceErrorDialog extends DialogFragment {
    /**
     * 表示するダイアログ（表示前に設定する）
     */
    public Dialog errorDialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.errorDialog;
    }
}
