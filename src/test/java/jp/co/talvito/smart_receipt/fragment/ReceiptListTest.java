/*
 * Checks the Receipts tab for the demo member under Robolectric against the stub Server's Store.
 * receipts() opens the tab from a member MainActivity made by memberMain. months() reads the month
 * rows from the list adapter, while serverMonths() rebuilds the same labels from the Store, so the
 * two can be compared. openReceipt() expands the first month row and taps a day, and page() then
 * gives the WebView of a pager position in the detail. A nested StorageManager shadow lets the
 * image-save test report free space.
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowAlertDialog;

import app.list.ReceiptListAdapter;
import app.model.Receipt;
import app.util.DateFormats;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.EnlargeReceiptActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.WebPages;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.ReceiptListItemView;
import stub.server.Server;
import stub.server.Store;

/** The Receipts tab for the demo member: months with totals, search, detail paging and the enlarged view. */
public class ReceiptListTest extends AppTest {

    /**
     * Opens the tab from the nav bar and waits for the fragment's view, since the callers use
     * mListView and mReceipts right away.
     */
    private static ReceiptListFragment receipts(MainActivity main) {
        main.findViewById(R.id.home_nav_receipt_btn).performClick();
        idleUntil(() -> top(main) instanceof ReceiptListFragment && top(main).getView() != null);
        return (ReceiptListFragment) top(main);
    }

    /** The month rows as "label total", in list order. */
    private static List<String> months(ReceiptListFragment list) {
        // The list's adapter is a HeaderViewListAdapter wrapping ReceiptListAdapter. Only rows
        // with a month are month rows, and each one becomes "month total".
        ReceiptListAdapter adapter = (ReceiptListAdapter) ((HeaderViewListAdapter) list.mListView.getAdapter()).getWrappedAdapter();
        List<String> months = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Receipt row = adapter.getItem(i);
            if (row.receiptListItem.month != null) {
                months.add(row.receiptListItem.month + " " + row.receiptListItem.total);
            }
        }
        return months;
    }

    /** What the server holds for the member: receipt and OCR totals by month, newest month first. */
    private static List<String> serverMonths() throws Exception {
        // The pattern reads ISO-8601 timestamps with milliseconds and an offset such as "+09:00"
        // or "Z", the form the Store keeps salesDate in.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        Map<String, Integer> totals = new LinkedHashMap<>();
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        List<Object[]> sales = new ArrayList<>();
        for (Store.Receipt r : member.receipts) {
            // Merges plain receipts and OCR receipts, because the list totals a month over both
            // kinds.
            sales.add(new Object[]{iso.parse(r.salesDate), r.total});
        }
        for (Store.OcrReceipt r : member.ocrReceipts) {
            sales.add(new Object[]{iso.parse(r.salesDate), r.total});
        }
        // Sorts newest first before grouping, so the LinkedHashMap keeps months in the order the
        // list shows them.
        sales.sort((a, b) -> ((java.util.Date) b[0]).compareTo((java.util.Date) a[0]));
        for (Object[] sale : sales) {
            // Each month key comes from DateFormats' pattern 7, the same formatter the labels are
            // compared against, and merge adds the totals. For example, two sales of 300 and 500
            // in one month give that month 800.
            totals.merge(DateFormats.formatDateWithPattern((java.util.Date) sale[0], 7), (Integer) sale[1], Integer::sum);
        }
        List<String> months = new ArrayList<>();
        totals.forEach((month, total) -> months.add(month + " " + total));
        return months;
    }

    /** Picks a condition in the search panel's dialog. */
    private static void choose(MainActivity main, int conditionId, String label) {
        // Clicks the condition row first, because the options dialog only exists after that tap.
        main.findViewById(conditionId).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        for (int i = 0; i < items.length; i++) {
            if (label.contentEquals(items[i])) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    @Test
    public void monthsAreListedWithTheServersTotals() throws Exception {
        ReceiptListFragment list = receipts(memberMain());
        // The list must show the same months, in the same order and with the same totals, as the
        // Store gives.
        assertEquals(serverMonths(), months(list));
    }

    @Test
    public void searchNarrowsTheListAndAClearedConditionKeepsAll() throws Exception {
        MainActivity main = memberMain();
        ReceiptListFragment list = receipts(main);
        List<String> all = months(list);

        // The warranty type keeps only receipts with a warranty. The demo data has one, and it has
        // a warrantyRangeKey.
        choose(main, R.id.search_condition_type, main.getString(R.string.receipt_search_condition_type_warranty));
        main.findViewById(R.id.search_button).performClick();
        idleUntil(() -> true);
        assertEquals(1, list.mReceipts.size());
        assertTrue(list.mReceipts.get(0).warrantyRangeKey != null);

        // The type is reset to the default before choosing oldest first, so the result is all
        // months in reversed order.
        choose(main, R.id.search_condition_type, main.getString(R.string.search_condition_default));
        choose(main, R.id.search_condition_sort, main.getString(R.string.receipt_search_condition_sort_by_old));
        main.findViewById(R.id.search_button).performClick();
        idleUntil(() -> true);
        List<String> oldestFirst = new ArrayList<>(all);
        java.util.Collections.reverse(oldestFirst);
        assertEquals(oldestFirst, months(list));
    }

    /** Opens the first month of the list and taps its receipt at the given row. */
    private static ReceiptDetailFragment openReceipt(MainActivity main, ReceiptListFragment list, int row) {
        ListView view = list.mListView;
        ReceiptListAdapter adapter = (ReceiptListAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        // Skips rows without a month until the first month row, which is the one expanded.
        int month = 0;
        while (adapter.getItem(month).receiptListItem.month == null) {
            month++;
        }
        ReceiptListItemView monthRow = (ReceiptListItemView) view.getAdapter().getView(month, null, view);
        // The item click expands the month. Its dayLayout then holds one child per receipt, and
        // row is that child's index.
        view.performItemClick(monthRow, month, month);
        monthRow.dayLayout.getChildAt(row).performClick();
        idleUntil(() -> top(main) instanceof ReceiptDetailFragment && top(main).getView() != null);
        return (ReceiptDetailFragment) top(main);
    }

    private static WebView page(ReceiptDetailFragment detail, int position) {
        // instantiateItem returns the page fragment for the position. The wait covers the fragment
        // loading its WebView after being created.
        WebView page = ((ReceiptDetailItemViewFragment) detail.mAdapter.instantiateItem(detail.mPager, position)).mWebView;
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void aReceiptOpensItsDetailSwipesToTheNextAndEnlarges() {
        MainActivity main = memberMain();
        ReceiptListFragment list = receipts(main);
        ReceiptDetailFragment detail = openReceipt(main, list, 0);
        assertEquals(0, detail.mPager.getCurrentItem());
        WebView page = page(detail, 0);
        // The first page shows the first receipt of mReceipts, and its address ends with that
        // receipt's id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(list.mReceipts.get(0).receiptId));

        detail.mPager.setCurrentItem(1);
        idleUntil(() -> true);
        ReceiptDetailItemViewFragment second = (ReceiptDetailItemViewFragment) detail.mAdapter.instantiateItem(detail.mPager, 1);
        // Each page loads the address the fragment holds in mWebViewUrl.
        assertEquals(second.mWebViewUrl, shadowOf(second.mWebView).getLastLoadedUrl());

        // The tapped location is put together from resource strings: the location prefix, the
        // receipt detail view id, the separator and the "bright" component id.
        tap(page, main.getString(R.string.js_location) + main.getString(R.string.js_location_view_id)
                + main.getString(R.string.js_location_view_id_val_receipt_detail) + main.getString(R.string.separator_and)
                + main.getString(R.string.js_location_component_id) + main.getString(R.string.js_location_component_id_val_bright));
        EnlargeReceiptActivity zoom = (EnlargeReceiptActivity) start(nextIntent());
        WebView zoomed = zoom.findViewById(R.id.receipt_scale_out_web_view);
        // The enlarged view loads the detail's own address with "?isZoomView=true" appended.
        assertEquals(shadowOf(page).getLastLoadedUrl() + "?isZoomView=true", shadowOf(zoomed).getLastLoadedUrl());
    }

    @Test
    public void aSecondReceiptOpensAfterBackFromTheFirst() {
        MainActivity main = memberMain();
        ReceiptListFragment list = receipts(main);
        openReceipt(main, list, 0);
        // Uses the hardware back key instead of an in-page button.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> top(main) == list && main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // Tapping the second day row opens the pager at position 1, so the pager index follows the
        // tapped row.
        assertEquals(1, openReceipt(main, list, 1).mPager.getCurrentItem());
    }

    /** The device's storage: the app's files lie on the internal volume, with room to spare. */
    @Implements(StorageManager.class)
    public static class ShadowStorage extends ShadowStorageManager {
        /**
         * Placing every path on the default volume lets the allocatable-bytes check below apply to
         * the app's files.
         */
        @Implementation
        protected UUID getUuidForPath(File path) {
            return StorageManager.UUID_DEFAULT;
        }

        @Implementation
        protected long getAllocatableBytes(UUID storageUuid) {
            // 1L << 30 is 1,073,741,824 bytes, enough room for the small image the test saves.
            return 1L << 30;
        }
    }

    @Test
    @Config(shadows = ShadowStorage.class)
    public void theDetailPageSavesTheReceiptImage() throws InterruptedException {
        MainActivity main = memberMain();
        WebView page = page(openReceipt(main, receipts(main), 0), 0);
        AtomicBoolean closed = new AtomicBoolean();
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(0);
        // The stream registered at the expected MediaStore item receives the saved bytes. closed
        // records that the app closed it once writing was done.
        shadowOf(main.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1"), new OutputStream() {
                    public void write(int b) { }
                    public void close() { closed.set(true); }
                });
        // The page's save button calls the bridge the detail registers as "android", on the WebView's bridge thread.
        Thread bridge = new Thread(() -> ((BaseActivity) shadowOf(page).getJavascriptInterface("android"))
                .downloadReceiptImage("{\"filename\":\"receipt.png\",\"image\":\"iVBORw0KGgo=\"}"));
        bridge.start();
        // join waits for the bridge call to return before the test waits for the dialog the save
        // shows on the main thread.
        bridge.join();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_message_text);
        // The finished-download message shows only after the write, and closed confirms the stream
        // was released.
        assertEquals(main.getString(R.string.description_dialog_receipt_finish_download), message.getText().toString());
        assertTrue(closed.get());
    }

    /** The OCR receipt's detail opens its shopping list once its page has loaded. */
    @Test
    public void theOcrReceiptsShoppingListOpensOnceItsPageHasLoaded() {
        MainActivity main = memberMain();
        ReceiptListFragment list = receipts(main);
        ReceiptDetailFragment detail = openReceipt(main, list, 0);
        int ocr = 0;
        // Finds the first pager position that holds an OCR receipt page.
        while (!(detail.mAdapter.getItem(ocr) instanceof OcrReceiptDetailItemViewFragment)) {
            ocr++;
        }
        detail.mPager.setCurrentItem(ocr);
        OcrReceiptDetailItemViewFragment receipt = (OcrReceiptDetailItemViewFragment) detail.mAdapter.instantiateItem(detail.mPager, ocr);
        idleUntil(() -> receipt.getView() != null && shadowOf(receipt.mWebView).getLastLoadedUrl() != null);
        // Robolectric's WebView does not run the page, so onPageFinished is called by hand through
        // the WebView's client. The shopping button depends on that call.
        WebPages.client(receipt.mWebView).onPageFinished(receipt.mWebView, shadowOf(receipt.mWebView).getLastLoadedUrl());
        receipt.getView().findViewById(R.id.receipt_detail_item_shopping_button).performClick();
        // After the load has been signalled, the shopping button shows the list.
        assertEquals(android.view.View.VISIBLE, receipt.mShoppingList.getVisibility());
    }

    @Test
    public void aReceiptWithOpenChancesListsItsCampaigns() {
        MainActivity main = memberMain();
        ReceiptListFragment list = receipts(main);
        ListView view = list.mListView;
        // Visits every adapter position except the last, expanding each row and then looking at
        // its day children.
        for (int i = 0; i < view.getAdapter().getCount() - 1; i++) {
            ReceiptListItemView row = (ReceiptListItemView) view.getAdapter().getView(i, null, view);
            view.performItemClick(row, i, i);
            // Only an expanded row's day children are checked, one after another, for a visible
            // campaign button.
            for (int j = 0; row.dayLayout.getVisibility() == android.view.View.VISIBLE && j < row.dayLayout.getChildCount(); j++) {
                android.view.View apply = row.dayLayout.getChildAt(j).findViewById(R.id.receipt_list_item_campaign);
                if (apply != null && apply.getVisibility() == android.view.View.VISIBLE) {
                    apply.performClick();
                    idleUntil(() -> main.currentModalView != null && main.currentModalView.getChildCount() > 0);
                    // The campaign button opens a CampaignListView as the first child of the
                    // current modal view, and the test ends at the first such receipt.
                    assertTrue(main.currentModalView.getChildAt(0) instanceof app.modal.CampaignListView);
                    return;
                }
            }
        }
        // Reached only when no visited row had a visible campaign button, meaning the demo data
        // has no receipt with open chances.
        throw new AssertionError("no receipt with open campaign chances");
    }
}
