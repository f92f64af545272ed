/*
 * Shows the loading layout in an untitled full-screen Dialog with a transparent background, no
 * dimming and no base close button.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import jp.co.talvito.smart_receipt.R;

// +----------------------------------------------------------------------
// | LoadingDialog
// | Dialogシンプル版
// +----------------------------------------------------------------------

public class LoadingDialog extends BaseDialog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Dialog作成
		Dialog dialog = new Dialog(this.getLifecycleActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A flag value of 0 under the FLAG_DIM_BEHIND mask clears dimming, so the screen behind
		// keeps full brightness.
		dialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside the window do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.loading);

		return dialog;
	}
}
