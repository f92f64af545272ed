/*
 * Base for the app's dialog fragments. The default onCreateDialog builds an untitled Dialog from
 * dialog_base with a close button that dismisses it, runs the customizeDialog hook, then applies
 * the app dialog animation. onActivityCreated stretches whatever getDialog returns to the full
 * display, including AlertDialogs from subclasses that replace onCreateDialog. show and dismiss
 * swallow IllegalStateException.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.talvito.smart_receipt.R;

// +----------------------------------------------------------------------
// | BaseDialog
// +----------------------------------------------------------------------

public class BaseDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Dialog作成
		final Dialog dialog = new Dialog(this.getLifecycleActivity());
		// requestFeature must come before setContentView, because Android rejects feature requests
		// once content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_base);

		RelativeLayout closeButtonContainer = (RelativeLayout) dialog.findViewById(R.id.dialog_close_button);
		closeButtonContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// ダイアログタイトルの取得
		TextView headerTitle = (TextView) dialog.findViewById(R.id.dialog_title);

		// ダイアログ作成のカスタマイズ
		this.customizeDialog(dialog);

		// Animation設定
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animation_AppDialog;

		return dialog;
	}

	// ▼ このダイアログを表示しているアクティビティ（getActivity()と同じ）
	public final FragmentActivity getLifecycleActivity() {
		// Returns null while the fragment is not attached, so callers that cast or dereference the
		// result assume an attached host.
		return getActivity();
	}

	// ▼ DialogをCustomizeすることが可能
	public void customizeDialog(Dialog dialog) {
	}

	// ▼ onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ▼ onActivityCreated
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// サイズ可変に対応
		Dialog dialog = this.getDialog();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

		// Example: on a 1080 by 2340 pixel display the window is set to 1080 wide and 2340 high,
		// whatever size the content has.
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		params.width = width;
		params.height = height;
		dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
	}

	// ▼ show()をCustomize（IllegalStateExceptionを無視）
	public void show(FragmentManager manager, String tag)
	{
		try {
			// Showing after the host has saved its state throws IllegalStateException. It is
			// caught here, so the dialog is simply not shown and no error reaches the caller.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.getMessage();
		}
	}

	@Override
	public void dismiss() {
		try {
			// As with show, a failing dismiss is swallowed and the dialog may stay on screen.
			super.dismiss();
		}
		catch(IllegalStateException e) {
			e.getMessage();
		}
	}
}
