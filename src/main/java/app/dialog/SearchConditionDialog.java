/*
 * Offers a single-choice list of search conditions. The tapped one goes into CacheHolder.cache as
 * a SearchCondition holding its label, the caller's condition type and its position.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.CacheHolder;

import jp.co.talvito.smart_receipt.R;

// +----------------------------------------------------------------------
// | SearchConditionDialog
// +----------------------------------------------------------------------

public class SearchConditionDialog extends BaseDialog {

	public SearchConditionDialog() {
		super();
	}

	/**
	 * As an inner class, each instance keeps a reference to the dialog that created it.
	 */
	public class SearchCondition {
		public String name;  // ダイアログ表示文言
		public int type;     // 引数で受け取ったタイプを保持する
		public int index;  // ListItemIndexを保持する

		public SearchCondition(String name, int type, int index) {
			this.name = name;
			this.type = type;
			this.index = index;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final CharSequence[] items = (CharSequence[])this.getArguments().getSerializable("search_conditions");
		final int conditionType = getArguments().getInt("condition_type");
		// getInt returns 0 when the key is missing, so the first item starts checked; a value of
		// -1 leaves none checked.
		int selectedCondition = getArguments().getInt("selected_condition");

		// Dialog作成
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getLifecycleActivity());
		builder.setSingleChoiceItems(items, selectedCondition, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				String test = items[which].toString();
				String test2 = String.valueOf(which);


				// Example: with items A, B and C, a tap on B gives which as 1, so the cached
				// condition has name B, index 1 and the passed condition type.
				CacheHolder.cache.put(new SearchCondition(items[which].toString(), conditionType, which));

				dialog.dismiss();
			}
		}).setNegativeButton(getString(R.string.search_condition_dialog_cancel_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		return builder.create();
	}
}
