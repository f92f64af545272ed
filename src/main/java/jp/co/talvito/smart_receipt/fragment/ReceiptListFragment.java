/*
 * Builds the receipt list screen. It loads the receipts that match the current search filter,
 * groups them by year and month with ReceiptConverter.groupByDate, and fills the ListView with
 * year and month header rows only. Each month header is kept as a key in mMonthReceipts; tapping
 * it expands that month's receipts as rows inside the header's view, or collapses them. mReceipts
 * holds the loaded receipts in list order and is read by ReceiptDetailFragment.newInstance for
 * paging. While resumed the fragment is registered on the event bus, and a ReceiptCondition event
 * rebuilds the whole list.
 */
package jp.co.talvito.smart_receipt.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.table.BaseModel;
import app.database.table.BrandRangeRecord;
import app.database.table.RangeItem;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database.table.SimpleReceipt;
import app.filter.ReceiptFilter;
import app.list.ReceiptListAdapter;
import app.modal.AdContainer;
import app.modal.ReceiptItemClickListener;
import app.modal.ReceiptListItemLayout;
import app.model.CompanyVo;
import app.model.Receipt;
import app.model2.ReceiptListItem;
import app.repository.EntityAdapter;
import app.search.event.ReceiptCondition;
import app.summary.YearVo;
import app.summary.MonthlySummaryItem;
import app.sync2.AppUtils;
import app.util.CacheHolder;
import app.util.DateFormats;
import app.util.ReceiptConverter;
import app.util.SharedPrefs;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.ReceiptListItemView;
import jp.co.talvito.smart_receipt.view.SearchBarView;

/**
 * レシート一覧画面
 * <p>年・月ごとの見出しを一覧にし、月を押すとその月のレシートを開閉します。</p>
 */
public class ReceiptListFragment extends BaseFragment implements ActionBarView.SubMenuClickListener {

    public static final String KEY_RANGE_KEY = "key_range_key";

    public View mSelf;

    public ListView mListView;

    public SearchBarView mSearchBar;

    public AdContainer mAdContainer;

    /** 表示中のレシート（一覧の順） */
    public ArrayList<Receipt> mReceipts = new ArrayList<>();

    /** 月見出しごとのレシート */
    public Map<Receipt, List<Receipt>> mMonthReceipts = new HashMap<>();

    public static ReceiptListFragment newInstance(String rangeKey) {
        ReceiptListFragment fragment = new ReceiptListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RANGE_KEY, rangeKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logDebug("start");
        mSelf = inflater.inflate(R.layout.fragment_receipt_list, container, false);

        ActionBarView actionBar = (ActionBarView) mSelf.findViewById(R.id.action_bar);
        actionBar.applyScreen(4);
        // The back button is INVISIBLE, so it keeps its space. Sub menu clicks go to
        // onSubMenuClick.
        actionBar.getBackBtn().setVisibility(View.INVISIBLE);
        actionBar.setSubMenuClickListener(this);

        mSearchBar = (SearchBarView) mSelf.findViewById(R.id.search_bar_view);
        mSearchBar.setCurrentListType(SearchBarView.LIST_TYPE_RECEIPT);
        // findBrands runs only here, so the brand choices are fixed until the view is created
        // again.
        mSearchBar.initConditionViewModeReceipt(mSelf.findViewById(R.id.search_bar_condition), findBrands());

        mListView = (ListView) mSelf.findViewById(R.id.receipt_list_view);
        mAdContainer = new AdContainer((MainActivity) getLifecycleActivity(), this);
        // The ad footer is added before showReceipts sets the adapter and is not selectable, so
        // item clicks come only from header rows.
        mListView.addFooterView(mAdContainer, null, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every clicked row is cast to ReceiptListItemView; toggleMonth then ignores rows
                // that are not month headers.
                toggleMonth((ReceiptListItemView) view);
            }
        });
        showReceipts(ReceiptFilter.getInstance(getLifecycleActivity()));
        return mSelf;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so condition events posted while paused do
        // not rebuild the list.
        CacheHolder.cache.register(this);
        ((MainActivity) getLifecycleActivity()).isOpenableReceiptDetail = true;
        // Records the time the list was last shown under "last_open_receipt".
        SharedPrefs.putDate(getLifecycleActivity(), "last_open_receipt", DateFormats.now());
    }

    @Override
    public void onPause() {
        super.onPause();
        CacheHolder.cache.unregister(this);
    }


    /**
     * 検索条件の確定で一覧を作り直す
     */
    @Subscribe
    public void onReceiptCondition(ReceiptCondition condition) {
        // The event's contents are not used; the filter singleton is read again for the current
        // conditions.
        showReceipts(ReceiptFilter.getInstance(getLifecycleActivity()));
    }

    @Override
    public void onSubMenuClick(ActionBarView actionBarView) {
        ((BaseActivity) getLifecycleActivity()).showModalView(BaseActivity.ModalType.MONTHLY_SUMMARY);
    }

    /**
     * 広告の高さ分、広告行の高さを確保する
     * @param adHeight 広告の高さ(px)
     */
    public void setListViewHeight(int adHeight) {
        // Gives the footer full width and the given height so its row fits the ad.
        mAdContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
    }

    /**
     * 条件に合うレシートを読み込み、年・月の見出しを並べる
     * @param filter 検索条件
     */
    public void showReceipts(ReceiptFilter filter) {
        // The result is copied into a new list, so the list loadReceipts returned is never the one
        // kept here.
        mReceipts = new ArrayList<>(loadReceipts(filter));
        mMonthReceipts.clear();
        List<Receipt> rows = new ArrayList<>();
        // Holds the previous month's year, so a year header is added only when the year changes.
        // For example, groups for two months of one year and then one month of the next give rows
        // year, month, month, year, month.
        String year = null;
        for (YearVo summary : ReceiptConverter.groupByDate(mReceipts)) {
            for (MonthlySummaryItem item : summary.months) {
                // Each month's year comes from its first receipt, so every month group must hold
                // at least one receipt. Integer.valueOf below needs the formatted text to be
                // digits.
                String itemYear = DateFormats.formatDateWithPattern(item.receipts.get(0).salesDate, 5);
                if (!itemYear.equals(year)) {
                    year = itemYear;
                    rows.add(header(getResources().getInteger(R.integer.receipt_list_type_year), Integer.valueOf(year), null, 0));
                }
                // Month headers carry the month text and total but no year; year headers carry
                // only the year and a total of 0.
                Receipt month = header(getResources().getInteger(R.integer.receipt_list_type_month), null, item.monthText, item.totalAmount);
                rows.add(month);
                // The header object itself is the key, so toggleMonth can find the month only
                // through the same object that goes to the adapter in rows.
                mMonthReceipts.put(month, item.receipts);
            }
        }
        // The adapter gets only header rows; a month's receipts are added when that month is
        // expanded.
        mListView.setAdapter(new ReceiptListAdapter(getLifecycleActivity(), R.layout.component_receipt_list_row, rows));
    }

    /**
     * 検索条件の種別に応じたレシートを新しい順（または古い順）で読み込む
     */
    public static List<Receipt> loadReceipts(ReceiptFilter filter) {
        // Types 1 to 3 fill some of mergeAllRecords' four sources and pass empty lists for the
        // rest. Type 4 sorts a single source, and any other value merges all four.
        switch (filter.type) {
            case 1:
                return ReceiptConverter.mergeAllRecords(filter, new EntityAdapter(11).search(filter),
                        new ArrayList<RangeItem>(), new ArrayList<BrandRangeRecord>(), new EntityAdapter(8).search(filter));
            case 2:
                return ReceiptConverter.mergeAllRecords(filter, new ArrayList<ReceiptFull>(),
                        new EntityAdapter(14).search(filter), new ArrayList<BrandRangeRecord>(), new ArrayList<ReceiptGroup>());
            case 3:
                return ReceiptConverter.mergeAllRecords(filter, new ArrayList<ReceiptFull>(),
                        new ArrayList<RangeItem>(), new EntityAdapter(10).search(filter), new ArrayList<ReceiptGroup>());
            case 4:
                return ReceiptConverter.toSortedRecords(filter, new EntityAdapter(4).search(filter));
            default:
                return ReceiptConverter.mergeAllRecords(filter, new EntityAdapter(11).search(filter),
                        new EntityAdapter(14).search(filter), new EntityAdapter(10).search(filter), new EntityAdapter(8).search(filter));
        }
    }

    /**
     * 検索条件のブランド一覧（保存済みレシートのブランド）
     */
    public static List<CompanyVo> findBrands() {
        Map<String, CompanyVo> brands = new HashMap<>();
        // Brands are gathered from four record kinds. The first record seen for a brand code
        // supplies its name, and later duplicates are skipped.
        for (int kind : new int[]{11, 14, 10, 4}) {
            for (Object row : new EntityAdapter(kind).findAllBrands()) {
                Receipt receipt = toBrand((BaseModel) row);
                if (!brands.containsKey(receipt.brandCode)) {
                    CompanyVo brand = new CompanyVo();
                    brand.brandCode = receipt.brandCode;
                    brand.brandName = receipt.brandName;
                    brands.put(brand.brandCode, brand);
                }
            }
        }
        // Taken from a HashMap, so the brands come back in no set order.
        return new ArrayList<>(brands.values());
    }

    /**
     * Turns a row of any of the four kinds into a Receipt that holds only the brand code and a
     * name taken from brandNameBought.
     */
    private static Receipt toBrand(BaseModel row) {
        Receipt receipt = new Receipt();
        if (row instanceof ReceiptFull) {
            receipt.brandCode = ((ReceiptFull) row).brandCode;
            receipt.brandName = ((ReceiptFull) row).brandNameBought;
        } else if (row instanceof RangeItem) {
            receipt.brandCode = ((RangeItem) row).brandCode;
            receipt.brandName = ((RangeItem) row).brandNameBought;
        } else if (row instanceof BrandRangeRecord) {
            receipt.brandCode = ((BrandRangeRecord) row).brandCode;
            receipt.brandName = ((BrandRangeRecord) row).brandNameBought;
        } else {
            // Any row that is not one of the first three types is cast to SimpleReceipt, so any
            // other BaseModel type throws ClassCastException.
            receipt.brandCode = ((SimpleReceipt) row).brandCode;
            receipt.brandName = ((SimpleReceipt) row).brandNameBought;
        }
        return receipt;
    }

    /**
     * Builds a placeholder Receipt whose only content is the ReceiptListItem the adapter uses to
     * draw a header row.
     */
    private Receipt header(int type, Integer year, String month, int total) {
        Receipt receipt = new Receipt();
        receipt.receiptListItem = new ReceiptListItem();
        receipt.receiptListItem.type = type;
        receipt.receiptListItem.year = year;
        receipt.receiptListItem.month = month;
        receipt.receiptListItem.total = total;
        return receipt;
    }

    /**
     * 月見出しを押したとき、その月のレシートを開閉する
     */
    public void toggleMonth(ReceiptListItemView monthView) {
        // Only month headers are keys, so tapping a year header finds null and does nothing.
        List<Receipt> receipts = mMonthReceipts.get(monthView.receiptData);
        if (receipts == null) {
            return;
        }
        // Collapsing only hides the layout; its rows stay until the next expand rebuilds them.
        if (monthView.dayLayout.getVisibility() == View.VISIBLE) {
            monthView.dayLayout.setVisibility(View.GONE);
            return;
        }
        // Rows are rebuilt on every expand, so they show the receipts' current fields.
        monthView.dayLayout.removeAllViews();
        for (Receipt receipt : receipts) {
            ReceiptListItemLayout row;
            // The first non-null range key decides the row type, checked in this order: receipt,
            // deleted, other, warranty, then the plain item.
            if (receipt.receiptRangeKey != null) {
                row = new ReceiptListItemLayout(getLifecycleActivity(), receipt);
                // Only rows of the receiptRangeKey kind can show the campaign button.
                if (receipt.isNotApplication) {
                    // 応募できるキャンペーンがあるレシートはキャンペーン一覧を開ける
                    final String receiptId = receipt.receiptId;
                    View campaign = row.findViewById(R.id.receipt_list_item_campaign);
                    campaign.setVisibility(View.VISIBLE);
                    campaign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) getLifecycleActivity()).showCampaignListModalWindow(receiptId);
                        }
                    });
                }
            } else if (receipt.deletedReceiptRangeKey != null) {
                // The fully qualified name separates app.modal.ReceiptListItemView from the
                // imported view class with the same simple name; the int selects the row variant.
                row = new app.modal.ReceiptListItemView(getLifecycleActivity(), receipt, 0);
            } else if (receipt.otherReceiptRangeKey != null) {
                row = new app.modal.ReceiptListItemView(getLifecycleActivity(), receipt, 2);
            } else if (receipt.warrantyRangeKey != null) {
                row = new app.modal.ReceiptListItemView(getLifecycleActivity(), receipt, 3);
            } else {
                row = new app.modal.ReceiptListItemView(getLifecycleActivity(), receipt, 1);
            }
            ((TextView) row.findViewById(R.id.receipt_list_item_date)).setText(DateFormats.formatJapaneseDate(getLifecycleActivity(), receipt.salesDate));
            ((TextView) row.findViewById(R.id.receipt_list_item_name)).setText(receiptName(receipt));
            ((TextView) row.findViewById(R.id.receipt_list_item_total)).setText(AppUtils.formatYen(receipt.total));
            // The click handler receives the month view and the row along with the receipt.
            row.setOnClickListener(new ReceiptItemClickListener(monthView, receipt, row));
            monthView.dayLayout.addView(row);
        }
        // Made visible only after all rows have been added.
        monthView.dayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back in this order: itemName, companyAndStoreName, storeName, companyName. A receipt
     * with only storeName "A" and companyName "B" shows "A"; with no item, combined or store name,
     * companyName is returned even if it is empty.
     */
    private static String receiptName(Receipt receipt) {
        if (!TextUtils.isEmpty(receipt.itemName)) {
            return receipt.itemName;
        }
        if (!TextUtils.isEmpty(receipt.companyAndStoreName)) {
            return receipt.companyAndStoreName;
        }
        return TextUtils.isEmpty(receipt.storeName) ? receipt.companyName : receipt.storeName;
    }
}
