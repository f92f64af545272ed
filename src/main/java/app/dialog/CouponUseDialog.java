/*
 * Confirms closing the displayed coupon. OK logs an analytics tap with the display-close-OK label
 * and then calls cancelDisplayCouponBarcodeTimerControl on the host, while Cancel only logs the
 * display-close-cancel label. The description argument is the message, and the host activity must
 * be a CouponUseActivity.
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
import jp.co.talvito.smart_receipt.activity.CouponUseActivity;

// +----------------------------------------------------------------------
// | CouponUseDialog
// +----------------------------------------------------------------------

public class CouponUseDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing description shows the literal text null, and a missing arguments bundle throws
        // NullPointerException.
        StringBuffer descriptionBuffer = BufferUtils.toBuffer(this.getArguments().getString("description"));

		LayoutInflater inflater = (LayoutInflater) this.getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflater.inflate(R.layout.dialog_message, null);

		TextView dialogMesssageText = (TextView) customView.findViewById(R.id.dialog_message_text);
		dialogMesssageText.setText(descriptionBuffer.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder
				.setView(customView)
				.setPositiveButton(this.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
					// The activity is looked up on each click, so the fragment must still be
					// attached when a button is pressed; the AlertDialog dismisses itself
					// afterwards.
					public void onClick(DialogInterface dialog, int which) {
						((CouponUseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon), getString(R.string.ga_action_tap), getString(R.string.ga_label_use_display_coupon_close_ok));
						((CouponUseActivity) getLifecycleActivity()).cancelDisplayCouponBarcodeTimerControl();
					}
				}).setNegativeButton(this.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
					// Apart from the analytics event, Cancel leaves the host untouched.
					public void onClick(DialogInterface dialog, int which) {
						((CouponUseActivity) getLifecycleActivity()).sendGoogleAnalyticsEvent(getString(R.string.ga_category_coupon), getString(R.string.ga_action_tap), getString(R.string.ga_label_use_display_coupon_close_cancel));
					}
				});

		return builder.create();
	}
}
