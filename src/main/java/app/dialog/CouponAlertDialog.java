/*
 * Shows the description argument as a message with one OK button, which calls a
 * CouponAlertListener and then dismisses the fragment.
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
// | CouponAlertDialog
// +----------------------------------------------------------------------

public class CouponAlertDialog extends BaseDialog {

	/**
	 * Must be set before OK is pressed, because the click handler calls it without a null check
	 * and a null listener throws NullPointerException.
	 */
	public CouponAlertListener listener = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Arguments must be set; a missing description shows the literal text null because of how
		// StringBuffer appends null.
		StringBuffer descriptionBuffer = BufferUtils.toBuffer(this.getArguments().getString("description"));

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(descriptionBuffer.toString());

		// ▼ダイアログの作成
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
				.setView(customView)
				.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ▼カスタムリスナ
						listener.doPositiveClickOnCouponAlert();
						dismiss();

					}
				});

		return builder.create();
	}
}
