/*
 * Wraps a prebuilt Dialog and finishes the host activity whenever that dialog is dismissed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class FinishOnDismissDialog extends DialogFragment {
    /**
     * Must be assigned before the fragment is shown, because onCreateDialog returns it as is.
     */
    public Dialog dialog = null;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.getActivity().finish();
    }
}
