/*
 * Builds the update prompt from a numeric flag passed in the description argument. The value 1
 * selects a non-cancelable dialog whose single button reports the choice to the host through
 * onCloseUpdateDialog(true, true).
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;

// +----------------------------------------------------------------------
// | PlayStoreUpdateDialog
// +----------------------------------------------------------------------

public class PlayStoreUpdateDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String paramUpdateFlagValue = this.getArguments().getString("description");
		// A null or empty flag returns no dialog at all.
		if(TextUtils.isEmpty(paramUpdateFlagValue)) {
			return null;
		}

		// The flag must be numeric, since a value such as abc makes parseInt throw
		// NumberFormatException. Example: description 1 parses to 1 and takes the forced-update
		// branch.
		int action = Integer.parseInt(paramUpdateFlagValue);

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(this.getString(R.string.open_play_store_dialog_message));

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());

		// 強制アップデート
		if(action == 1) {
			builder
					.setView(customView)
					.setCancelable(false)
					.setPositiveButton(this.getString(R.string.open_play_store_dialog_do_update), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((BaseActivity) getLifecycleActivity()).onCloseUpdateDialog(
								true,true
							);
						}
					});
		}

		return builder.create();
	}
}
