/*
 * Tells the user the withdrawal finished. On OK it asks the host BaseActivity to finish and move
 * to the tutorial.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

// +----------------------------------------------------------------------
// | WithdrawalCompleteDialog
// +----------------------------------------------------------------------

public class WithdrawalCompleteDialog extends BaseDialog {

	/**
	 * The public no-argument constructor lets the fragment framework recreate this dialog.
	 */
	public WithdrawalCompleteDialog() {
		super();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		// The message is a fixed string resource, so the dialog needs no arguments.
		dialogMesssageText.setText(this.getString(R.string.other_complete_withdrawal_message));

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
			.setView(customView)
			.setCancelable(false)
			.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					((BaseActivity) getLifecycleActivity()).finishThenToTutorial();
				}
			});

		return builder.create();
	}
}
