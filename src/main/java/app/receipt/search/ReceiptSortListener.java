/*
 * Opens the receipt sort chooser. After an analytics tap with the sort label, it finds the sort
 * view's current text in the helper's sortOptions and shows the condition dialog with that list
 * and index.
 */
package app.receipt.search;

import android.view.View;

import jp.co.talvito.smart_receipt.R;

public class ReceiptSortListener implements View.OnClickListener {
    public final ConditionViewHelper owner;

    public ReceiptSortListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }


    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_receipt),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_sort));
        int sortIndex = ConditionViewHelper.indexOfLabel(owner,owner.sortOptions, owner.sortView.getText().toString());
        // The dialog gets the same options list the index was searched in, so the index refers to
        // that list.
        ConditionViewHelper.showConditionDialog(owner,owner.sortOptions, sortIndex, 3);

    }

}
