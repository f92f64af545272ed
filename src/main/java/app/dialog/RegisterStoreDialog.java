/*
 * Shows the description argument followed by a fixed register-my-store sentence from resources.
 * Its OK button does nothing beyond closing the dialog.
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

// +----------------------------------------------------------------------
// | RegisterStoreDialog
// +----------------------------------------------------------------------

public class RegisterStoreDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		StringBuffer descriptionBuffer = new StringBuffer();
		Bundle args = this.getArguments();
		descriptionBuffer.append(args.getString("description"));
		// The resource text is appended right after the argument with no separator, so any spacing
		// must be part of one of the two strings. Example: description Shop A runs straight into
		// the resource sentence.
		descriptionBuffer.append(this.getString(R.string.description_dialog_register_my_store));

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(descriptionBuffer.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
				.setView(customView)
				.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					// The empty listener still gives the dialog its OK button, and AlertDialog
					// closes itself after the click.
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		return builder.create();
	}
}
