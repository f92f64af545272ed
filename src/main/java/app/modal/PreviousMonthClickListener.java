/*
 * Moves the month summary pager one page back when the previous arrow is tapped. It marks
 * skipScrollEvent so the settle that follows is not logged as a swipe, logs a tap event for the
 * previous month and moves the pager.
 */
package app.modal;

import android.view.View;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;

public class PreviousMonthClickListener implements View.OnClickListener {
    public final MonthSummaryView monthSummary;

    public PreviousMonthClickListener(MonthSummaryView monthSummaryView) {
        this.monthSummary = monthSummaryView;
    }

    @Override
    public void onClick(View view) {
        // Set first, because the page-settle callback checks it to tell arrow taps from swipes.
        monthSummary.skipScrollEvent = true;

        ((MainActivity) monthSummary.getContext()).sendGoogleAnalyticsEvent(monthSummary.getContext().getString(R.string.ga_category_receipt),
                monthSummary.getContext().getString(R.string.ga_action_tap),
                monthSummary.getContext().getString(R.string.ga_label_monthly_summary_previous_month));

        // The target never goes below 0: from page 1 it gives 0, and from page 0, -1 <= 0 also
        // gives 0.
        int position = monthSummary.pager.getCurrentItem() - 1 <= 0 ? 0 : monthSummary.pager.getCurrentItem() - 1;
        monthSummary.pager.setCurrentItem(position);
    }
}
