/*
 * Shows the description argument as a passcode error. Its OK button only logs an analytics tap
 * with the settlement category and the passcode-error-OK label.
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

public class PasscodeErrorDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		StringBuffer descriptionBuffer = new StringBuffer();
		Bundle args = this.getArguments();
		// A missing description appears as the literal text null, and the arguments bundle itself
		// must be set.
		descriptionBuffer.append(args.getString("description"));

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(descriptionBuffer.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
				.setView(customView)
				.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					// The host is cast to BaseActivity on each click, and the AlertDialog closes
					// itself after the event is sent.
					public void onClick(DialogInterface dialog, int which) {
						((BaseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_settlement), getString(R.string.ga_action_tap), getString(R.string.ga_label_passcode_error_ok));
					}
				});

		return builder.create();
	}
}
