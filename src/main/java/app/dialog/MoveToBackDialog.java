/*
 * Shows an error message passed in the intent_error_message argument. On OK it asks the host
 * MainActivity to move back to its previous fragment.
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
import jp.co.talvito.smart_receipt.activity.MainActivity;

// +----------------------------------------------------------------------
// | MoveToBackDialog
// | エラーメッセージを受け取り、メッセージを生成する
// +----------------------------------------------------------------------

public class MoveToBackDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle bundle = this.getArguments();
		StringBuffer descriptionBuffer = new StringBuffer();
		// The two-argument getString returns Not Found. when the key is absent or holds null, so
		// this message never shows the text null.
		descriptionBuffer.append(bundle.getString("intent_error_message", "Not Found."));

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(descriptionBuffer.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
				.setView(customView)
				.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					// The host must be a MainActivity, or this cast throws ClassCastException; the
					// AlertDialog closes itself after the click.
					public void onClick(DialogInterface dialog, int which) {
						((MainActivity) getLifecycleActivity()).moveToBackFragment();
					}
				});

		return builder.create();
	}
}
