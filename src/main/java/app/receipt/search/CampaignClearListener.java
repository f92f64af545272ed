/*
 * Handles the clear tap on the campaign search conditions by first reporting an analytics tap
 * event under the campaign category, then handing the shared ConditionViewHelper to its reset
 * routine.
 */
package app.receipt.search;

import android.view.View;

import jp.co.talvito.smart_receipt.R;

public class CampaignClearListener implements View.OnClickListener {
    public final ConditionViewHelper owner;

    public CampaignClearListener(ConditionViewHelper conditionViewHelper) {
        this.owner = conditionViewHelper;
    }


    @Override
    public void onClick(View v) {
        owner.activity.sendGoogleAnalyticsEvent(owner.activity.getApplicationContext().getString(R.string.ga_category_campaign),
                owner.activity.getApplicationContext().getString(R.string.ga_action_tap),
                owner.activity.getApplicationContext().getString(R.string.ga_label_search_clear));

        // The event is sent before the reset, so the tap is reported whatever the reset does; the
        // reset receives the whole helper rather than the tapped view.
        ConditionViewHelper.resetCondition(owner);

    }

}
