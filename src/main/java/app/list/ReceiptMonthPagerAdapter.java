/*
 * Pager adapter that creates one month fragment per page and passes it that page's monthly summary
 * as a serializable "summary_item" argument. It clears per-page fragment states from saved state
 * and reports every page as POSITION_NONE, so pages are rebuilt whenever the data set changes.
 */
package app.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.summary.MonthlySummaryItem;
import jp.co.talvito.smart_receipt.fragment.ReceiptMonthItemViewFragment;

public class ReceiptMonthPagerAdapter extends FragmentStatePagerAdapter {
    public List<MonthlySummaryItem> summaryItems;
    public int pageCount;
    public ReceiptMonthPagerAdapter(FragmentManager fm, int pageCount, List<MonthlySummaryItem> summaryItems) {
        super(fm);
        this.pageCount = pageCount;
        this.summaryItems = summaryItems;
    }

    @Override
    public int getCount() {
        // The caller sets pageCount apart from the list; it must not exceed summaryItems.size(),
        // or getItem throws IndexOutOfBoundsException.
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item = new ReceiptMonthItemViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("summary_item", summaryItems.get(position));
        item.setArguments(bundle);
        return item;
    }

    @Override
    public Parcelable saveState() {
        // フラグメントの状態は保存しない
        Bundle state = (Bundle)super.saveState();
        // super may return null, so an empty Bundle is used instead.
        if (state == null) {
            state = new Bundle();
        }
        state.putParcelableArray("states", null);
        return state;
    }

    @Override
    public int getItemPosition(Object object) {
        // This forces each page to be recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
