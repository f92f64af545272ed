/*
 * Moves the month summary pager one page forward when the next arrow is tapped. It first sets
 * skipScrollEvent so the settle that follows is not logged as a swipe, then logs a tap event for
 * the next month and changes the pager's current item.
 */
package app.modal;

import android.view.View;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;

public class NextMonthClickListener implements View.OnClickListener {
    public final MonthSummaryView monthSummary;

    public NextMonthClickListener(MonthSummaryView monthSummaryView) {
        this.monthSummary = monthSummaryView;
    }

    @Override
    public void onClick(View view) {
        // Must be set before setCurrentItem, because the settle callback reads it.
        monthSummary.skipScrollEvent = true;

        ((MainActivity) monthSummary.getContext()).sendGoogleAnalyticsEvent(monthSummary.getContext().getString(R.string.ga_category_receipt),
                monthSummary.getContext().getString(R.string.ga_action_tap),
                monthSummary.getContext().getString(R.string.ga_label_monthly_summary_next_month));

        // Past the end the target is pageCount. With current 4 and pageCount 5, 5 >= 5 gives 5,
        // which ViewPager clamps to the last page, 4.
        int position = monthSummary.pager.getCurrentItem() + 1 >= monthSummary.summaryAdapter.pageCount ? monthSummary.summaryAdapter.pageCount : monthSummary.pager.getCurrentItem() + 1;
        monthSummary.pager.setCurrentItem(position);
    }
}
