/*
 * Builds month-by-month spending summaries from stored receipts and OCR receipts, and pages
 * through them in a ViewPager with previous and next arrows and year and month labels. getList
 * queries non-training receipts, filtered by the shared ReceiptFilter's brand and sorted by sales
 * date, then by receipt id. It merges them with OCR receipts, groups them by year and month, and
 * adds up the prices of each category for each month. Page changes are handled in
 * onPageScrollStateChanged, which updates the arrows and labels and logs a swipe event. It does
 * not log a swipe when an arrow listener has set skipScrollEvent first. The context must be a
 * MainActivity.
 */
package app.modal;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ServiceLocator;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiEndpoint;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database3.OrderBy;
import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.filter.ReceiptFilter;
import app.list.ReceiptMonthPagerAdapter;
import app.model.Receipt;
import app.model.ReceiptDetail;
import app.repository.BaseSyncRepository;
import app.summary.YearVo;
import app.summary.MonthlySummaryItem;
import app.sync.OcrReceiptSyncTask;
import app.sync.ReceiptListHandler;
import app.sync2.AppUtils;
import app.util.ReceiptConverter;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

public class MonthSummaryView extends LinearLayout implements ViewPager.OnPageChangeListener {
    public ReceiptMonthPagerAdapter summaryAdapter;
    /**
     * Indexed in step with pager positions: page n shows summaries.get(n).
     */
    public List<MonthlySummaryItem> summaries;
    public ViewPager pager;
    public Button previousButton;
    public Button nextButton;
    public TextView yearText;
    public TextView monthText;
    /**
     * Page on which the pager last settled; compared with the new page to tell the swipe
     * direction.
     */
    public int lastPage = 0;
    /**
     * Set by the arrow listeners just before they move the pager, so the settle they cause is not
     * logged as a swipe; cleared on every settle.
     */
    public boolean skipScrollEvent;

    /**
     * Scratch list that setItem appends to; getList replaces it for each month, and the finished
     * list becomes that month's categoryItems.
     */
    public List<ReceiptDetail> monthItems;
    //constructor
    public MonthSummaryView(Context $context, FragmentManager $fragmentManager) {
        super($context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned root is this view, so parent.findViewById and
        // findViewById search the same tree.
        View parent = inflater.inflate(R.layout.component_receipt_month_summary,this,true);

        TextView title = (TextView)findViewById(R.id.dialog_header_title);
        title.setText(getContext().getString(R.string.action_bar_title_monthly_summery));


        yearText = (TextView) parent.findViewById(R.id.month_summary_year);
        monthText = (TextView) parent.findViewById(R.id.month_summary_month);
        pager = (ViewPager) findViewById(R.id.month_summary_pager);
        previousButton = (Button) parent.findViewById(R.id.month_summary_arrow_left);
        nextButton = (Button) parent.findViewById(R.id.month_summary_arrow_right);

        pager.setOnPageChangeListener(this);

        if(getVisibility() == VISIBLE) {
            // Converts 20 dp to pixels; at a density of 2.0 this gives 40 px.
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

            // A negative margin makes neighbouring pages overlap by the offset.
            pager.setPageMargin(-offset);
            // Keeps up to three pages on each side of the current one alive.
            pager.setOffscreenPageLimit(3);


            this.summaries = getList();


            // The page count is fixed to the number of summaries when the adapter is built.
            this.summaryAdapter = new ReceiptMonthPagerAdapter(
                    $fragmentManager,
                    summaries.size(),
                    summaries
            );
            pager.setAdapter(summaryAdapter);
            summaryAdapter.notifyDataSetChanged();

            // The labels are set only when there is at least one receipt month.
            if (!summaries.isEmpty()) {
                setCurrentDateText(summaries.get(0));
            }

            // A new pager starts at position 0, so previous is hidden; with a single month, 0
            // equals pageCount - 1 and next is hidden too.
            if (pager.getCurrentItem() == 0) {
                previousButton.setVisibility(INVISIBLE);

                if (pager.getCurrentItem() == summaryAdapter.pageCount - 1) {
                    nextButton.setVisibility(INVISIBLE);
                } else {
                    nextButton.setVisibility(VISIBLE);
                }
            }
        }

        // The arrow listeners are attached even when the visible branch above is skipped.
        previousButton.setOnClickListener(new PreviousMonthClickListener(this));
        nextButton.setOnClickListener(new NextMonthClickListener(this));

        ((BaseActivity) getContext()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_receipt_monthly));
    }

    private List<MonthlySummaryItem> getList() {
        // Both controllers come from ServiceLocator; the first supplies the receipt repository and
        // the second the OCR receipts.
        ReceiptListHandler controller = (ReceiptListHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.RECEIPT_LIST);
        OcrReceiptSyncTask ocrController = (OcrReceiptSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.OCR_RECEIPT_LIST);
        ReceiptFilter filter = ReceiptFilter.getInstance(getContext());

        AppUtils.logDebug("start");

        // The repository is only used to build the ORDER BY clause below.
        BaseSyncRepository repository = controller.receiptTable;
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptFull.class);
        Query query = new Query<>(from);

        // Receipts recorded in training mode are always left out.
        Condition trainingCondition = new Condition("trainingModeFlag");
        trainingCondition.equalTo(Boolean.FALSE);
        query.addCondition(trainingCondition);

        // The brand condition is added only when the filter holds a non-empty brand code.
        if (!TextUtils.isEmpty(filter.brandCode)) {
            Condition brandCondition = new Condition("brandCode");
            brandCondition.equalTo(filter.brandCode);
            query.addCondition(brandCondition);
        }

        if (!TextUtils.isEmpty(null)) {
            Condition companyCondition = new Condition("companyCode");
            companyCondition.equalTo(null);
            query.addCondition(companyCondition);
        }

        ArrayList<OrderBy> orderList = new ArrayList<>();
        // A sortDirection of 1 passes true for salesDate and any other value passes false;
        // receiptId always passes true to order receipts that share a date.
        orderList.add(1 == filter.sortDirection ? new OrderBy("salesDate", true) : new OrderBy("salesDate", false));
        orderList.add(new OrderBy("receiptId", true));
        query.orderBy = repository.buildOrderByClause(orderList);

        List receipts = query.queryList();

        // OCR receipts are fetched with the same filter so both sources match before merging.
        List<ReceiptGroup> compatibleReceipts = ocrController.findReceipts(filter);

        AppUtils.logDebug("start");

        // Both lists are merged by mergeSortedRecords under the filter, then grouped into years
        // that hold months.
        List<YearVo> groups = ReceiptConverter.groupByDate(ReceiptConverter.mergeSortedRecords(filter, receipts, compatibleReceipts));

        List<MonthlySummaryItem> summaries = new ArrayList<>();
        for (YearVo group : groups) {
            for (MonthlySummaryItem item : group.months) {
                // Each month needs its own list here, before the setItem calls, or categories from
                // several months would collect in one list.
                monthItems=new ArrayList<>();

                Integer discount = 0;
                Integer food = 0;
                Integer lifeGoods = 0;
                Integer housing = 0;
                Integer entertainment = 0;
                Integer education = 0;
                Integer medical = 0;
                Integer fashion = 0;
                Integer car = 0;
                Integer etc = 0;
                Integer compatible = 0;
                MonthlySummaryItem monthSummary = new MonthlySummaryItem();

                // Prices are added per category code; details whose code is not one of the eleven
                // listed are ignored. Example: details 01:500, 01:300 and 90:100 give food 800 and
                // discount 100.
                for (Receipt receipt : item.receipts) {
                    for (ReceiptDetail detail : receipt.categories) {
                        if (detail.categoryCode.equals("90")) {
                            discount += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("01")) {
                            food+= detail.categoryPrice;
                        } else if (detail.categoryCode.equals("02")) {
                            lifeGoods += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("03")) {
                            housing += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("04")) {
                            entertainment += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("05")) {
                            education += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("06")) {
                            medical += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("07")) {
                            fashion += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("08")) {
                            car += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("09")) {
                            etc += detail.categoryPrice;
                        } else if (detail.categoryCode.equals("92")) {
                            compatible += detail.categoryPrice;
                        }
                    }
                }

                // The fixed order makes categoryItems list codes 01 to 09, then 90, then 92.
                // setItem drops zero totals, so the example above becomes [01:800, 90:100].
                setItem(createItem("01", food));
                setItem(createItem("02", lifeGoods));
                setItem(createItem("03", housing));
                setItem(createItem("04", entertainment));
                setItem(createItem("05", education));
                setItem(createItem("06", medical));
                setItem(createItem("07", fashion));
                setItem(createItem("08", car));
                setItem(createItem("09", etc));
                setItem(createItem("90", discount));
                setItem(createItem("92", compatible));

                // The year text comes from the group, while the month text and total amount come
                // from the month item.
                monthSummary.monthSummaryListItem.year = group.yearText;
                monthSummary.monthText = item.monthText;
                monthSummary.totalAmount = item.totalAmount;
                monthSummary.monthSummaryListItem.categoryItems=monthItems;
                // The discount is kept in its own field as well as in categoryItems.
                monthSummary.monthSummaryListItem.discount=discount;
                monthSummary.monthSummaryListItem.receiptCount=item.receipts.size();
                monthSummary.monthSummaryListItem.hasReceipts = (item.receipts.size() > 0);

                summaries.add(monthSummary);

            }
        }

        return summaries;

    }

    /**
     * Builds the year label as year plus suffix. The month label is month text plus suffix with
     * every "/" removed.
     */
    private void setCurrentDateText(MonthlySummaryItem currentSummary) {
        StringBuffer sb = new StringBuffer();
        sb.append(currentSummary.monthSummaryListItem.year);
        sb.append(getResources().getString(R.string.date_suffix_year));
        yearText.setText(sb.toString());

        sb = new StringBuffer();
        sb.append(currentSummary.monthText);
        sb.append(getResources().getString(R.string.date_suffix_month));
        monthText.setText(sb.toString().replace("/", ""));

    }



    /**
     * Wraps one category total in a ReceiptDetail so it can be listed with the other category
     * rows.
     */
    public final ReceiptDetail createItem(String categoryCode, Integer categoryPrice) {
        ReceiptDetail item = new ReceiptDetail();
        item.categoryCode = categoryCode;
        item.categoryPrice = categoryPrice;

        return item;
    }



    /**
     * Only zero totals are dropped; a negative total is still added.
     */
    private void setItem(ReceiptDetail categoryItem) {
        if (categoryItem.categoryPrice != 0) {
            monthItems.add(categoryItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the settling state is handled; the current item read here is taken as the page the
        // pager is settling on.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            boolean isSwipe = false;

            // A settle counts as a swipe only when no arrow started it and the page changed. For
            // example, going from page 2 to page 3 logs the swipe-right label.
            if (!skipScrollEvent && lastPage != pager.getCurrentItem()) {
                isSwipe = true;
            }

            if (isSwipe) {
                if (lastPage < pager.getCurrentItem()) {
                    ((MainActivity) getContext()).sendGoogleAnalyticsEvent(getContext().getString(R.string.ga_category_receipt),
                            getContext().getString(R.string.ga_action_swipe),
                            getContext().getString(R.string.ga_label_monthly_summary_swipe_right));
                } else {
                    ((MainActivity) getContext()).sendGoogleAnalyticsEvent(getContext().getString(R.string.ga_category_receipt),
                            getContext().getString(R.string.ga_action_swipe),
                            getContext().getString(R.string.ga_label_monthly_summary_swipe_left));
                }
            }

            // スクロールバーの表示状態を変更
            lastPage = pager.getCurrentItem();
            // Cleared here so the next settle, which may be a real swipe, is logged.
            skipScrollEvent = false;

            // The first page hides previous and the last hides next; a single page matches the
            // first branch.
            if (pager.getCurrentItem() == 0) {
                previousButton.setVisibility(INVISIBLE);
                nextButton.setVisibility(VISIBLE);
            } else if (pager.getCurrentItem() == summaryAdapter.pageCount - 1) {
                previousButton.setVisibility(VISIBLE);
                nextButton.setVisibility(INVISIBLE);
            } else {
                previousButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
            }

            // Labels follow the settled page, using the same index as the adapter.
            setCurrentDateText(summaries.get(pager.getCurrentItem()));
        }
    }

    /**
     * Unused; all page handling is done in onPageScrollStateChanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* do nothing */
    }

    /**
     * Unused; onPageScrollStateChanged already updates labels and arrows on settle.
     */
    @Override
    public void onPageSelected(int position) {
        /* do nothing */
    }
}
