/*
 * Opens the receipt type chooser. After an analytics tap with the filter label, it finds the brand
 * view's current text in the helper's filterLabels and shows the condition dialog with that list
 * and index.
 */
package app.receipt.search;

import android.view.View;

import jp.co.talvito.smart_receipt.R;

public class ReceiptFilterListener implements View.OnClickListener {
    public final ConditionViewHelper owner;

    public ReceiptFilterListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }


    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_receipt),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_filter_receipt));
        int typeIndex = ConditionViewHelper.indexOfLabel(owner,owner.filterLabels, owner.brandView.getText().toString());
        // The brand view, not a type view, is matched against filterLabels, and the index refers
        // to the same list passed to the dialog.
        ConditionViewHelper.showConditionDialog(owner,owner.filterLabels, typeIndex, 5);
    }

}
