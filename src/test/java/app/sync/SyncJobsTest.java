/*
 * Calls single sync handlers directly, outside the start-up chain, then checks the local tables
 * and the stub server. Each handler comes from ServiceLocator by ApiEndpoint. The run helper
 * replaces the handler's listener, fires one request and idles until the listener receives a
 * result code, with 0 meaning success. Some tests change the stub Store first, by adding receipts,
 * setting a delete flag or switching a store, and then read both the server-side member and the
 * local tables. The paging tests rely on state shared between handlers: the key left by the
 * first-page handler is used and then cleared by the paging handler.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ServiceLocator;

import java.util.List;

import org.junit.Test;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.model.CampaignVo;
import app.model.CompanyVo;
import app.model.MyStore;
import app.repository.EntityAdapter;
import app.util.CookieKey;
import app.util.CookieUtils;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.testing.AppTest;
import stub.server.Server;
import stub.server.Store;

/** The sync handlers' jobs that the start-up chain does not show: paging, deletions, campaign application, my-store switch. */
public class SyncJobsTest extends AppTest {

    private static <T extends AbstractApiHandler> T logic(ApiEndpoint endpoint) {
        return (T) ServiceLocator.getInstance().getLogic(endpoint);
    }

    /** Runs one request of the handler and waits for the result code its listener gets. */
    private static int run(AbstractApiHandler handler, Runnable request) {
        // -1 marks that no result has arrived yet, and the one-element array lets the lambda write
        // to it. The listener must report a code of 0 or above, or the wait never ends.
        int[] what = {-1};
        handler.listener = (code, result) -> what[0] = code;
        request.run();
        idleUntil(() -> what[0] >= 0);
        return what[0];
    }

    private static Store.Member member() {
        return Server.store().find(Store.DEMO_LOGIN_ID);
    }

    @Test
    public void loginKeepsTheMemberIdsEncrypted() {
        loginAsMember();
        assertEquals(member().srId, SharedPrefs.getBeforeSmareceId(app()));
        assertEquals(member().srId, CookieUtils.getCookieValue(app(), CookieKey.KEY_COOKIES_KEY_SMARECE_ID));
        // The raw preference differs from srId while the getter returns srId, so the id is stored
        // in a transformed form and read back through the getter.
        assertTrue(!member().srId.equals(SharedPrefs.getStringPref(app(), "before_smarece_id", null)));
    }

    /** More receipts than one page: the first request keeps the range key, the paging requests fetch the rest. */
    @Test
    public void receiptsArePaged() {
        loginAsMember();
        Store.Member m = member();
        // Adds Server.PAGE receipts, each 200 + i minutes in the past, on top of the member's own,
        // so the list is longer than one page. For example, i = 0 is 200 minutes ago.
        for (int i = 0; i < Server.PAGE; i++) {
            Server.store().receipt(m, System.currentTimeMillis() - (200 + i) * 60_000L, "000101", 100 + i);
        }
        ReceiptListHandler receipts = logic(ApiEndpoint.RECEIPT_LIST);
        assertEquals(0, run(receipts, receipts::fetchReceipts));
        // The first request stores exactly one page and keeps a range key for the rest.
        assertEquals(Server.PAGE, new EntityAdapter(11).findAll().size());
        assertNotNull(receipts.getLastEvaluatedKey());

        ReceiptListSync paging = logic(ApiEndpoint.START_RANGE_KEY_RECEIPT);
        assertEquals(0, run(paging, paging::request));
        assertEquals(m.receipts.size(), new EntityAdapter(11).findAll().size());
        // Once the paging request has fetched the remainder, the key on the first handler is
        // cleared.
        assertNull(receipts.getLastEvaluatedKey());
    }

    @Test
    public void ocrReceiptsArePaged() {
        loginAsMember();
        Store.Member m = member();
        for (int i = 0; i < Server.PAGE; i++) {
            Store.OcrReceipt o = new Store.OcrReceipt();
            // A fixed prefix plus i zero-padded to 34 digits keeps the keys distinct and in the
            // order of i. For example, i = 7 gives the prefix, 33 zeros, then 7.
            o.rangeKey = String.format("20200101%034d", i);
            o.sortableRangeKey = o.rangeKey;
            o.salesDate = Store.iso(System.currentTimeMillis() - (200 + i) * 60_000L);
            o.total = 100;
            m.ocrReceipts.add(o);
        }
        OcrReceiptSyncTask ocr = logic(ApiEndpoint.OCR_RECEIPT_LIST);
        assertEquals(0, run(ocr, ocr::requestReceipts));
        assertEquals(Server.PAGE, new EntityAdapter(8).findAll().size());
        assertNotNull(ocr.getSavedRangeKey());

        OcrReceiptListHandler paging = logic(ApiEndpoint.START_RANGE_KEY_OCR_RECEIPT);
        assertEquals(0, run(paging, paging::fetchOcrReceipts));
        assertEquals(m.ocrReceipts.size(), new EntityAdapter(8).findAll().size());
        // The paging handler clears the key kept by the first handler once the remainder is
        // stored.
        assertNull(ocr.getSavedRangeKey());
    }

    /** A receipt deleted on the server after the last sync leaves the list and is kept as a deleted receipt. */
    @Test
    public void deletedReceiptIsRemovedOnTheNextSync() {
        loginAsMember();
        ReceiptListHandler receipts = logic(ApiEndpoint.RECEIPT_LIST);
        assertEquals(0, run(receipts, receipts::fetchReceipts));
        Store.Receipt gone = member().receipts.get(0);
        gone.clientDeleteFlag = true;
        // The change time must be later than the first sync for the second fetch to pick up the
        // deletion.
        setUpdated(gone);

        ReceiptListHandler again = logic(ApiEndpoint.RECEIPT_LIST);
        assertEquals(0, run(again, again::fetchReceipts));
        List all = new EntityAdapter(11).findAll();
        assertEquals(member().receipts.size() - 1, all.size());
        // Exactly one row lands in the deleted-receipt table, and the receipt's category rows are
        // removed.
        assertEquals(1, new EntityAdapter(4).findAll().size());
        assertEquals(0, new EntityAdapter(12).findCategoriesByReceipt(gone.rangeKey).size());
    }

    /** Marks a receipt as changed now on the server (its change time is the server's own field). */
    private static void setUpdated(Store.Receipt r) {
        try {
            // The field is looked up by name through reflection, and setAccessible allows writing
            // it even when it is not public. Adding 1 ms puts it after a sync made in the same
            // millisecond.
            java.lang.reflect.Field f = Store.Receipt.class.getDeclaredField("updated");
            f.setAccessible(true);
            f.setLong(r, System.currentTimeMillis() + 1);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of silently leaving the receipt unchanged.
            throw new AssertionError(e);
        }
    }

    /** The campaigns a receipt can apply to come from its application chances. */
    @Test
    public void campaignsOfAReceipt() {
        loginAsMember();
        ReceiptListHandler receipts = logic(ApiEndpoint.RECEIPT_LIST);
        // Receipts are fetched first so that the receipt whose campaigns are requested exists
        // locally.
        assertEquals(0, run(receipts, receipts::fetchReceipts));
        String receiptId = member().receipts.get(0).rangeKey;
        CampaignApplicationSync application = logic(ApiEndpoint.CAMPAIGN_APPLICATION);
        assertEquals(0, run(application, () -> application.request(receiptId)));
        List<CampaignVo> campaigns = application.findCampaignsByReceipt(receiptId);
        // The stub server gives the first receipt two application chances.
        assertEquals(2, campaigns.size());
    }

    /** Switching a shop on as my store changes it on the server and in the stored list. */
    @Test
    public void myStoreSwitch() {
        loginAsMember();
        MyStoreLoader loader = logic(ApiEndpoint.MY_STORE_LIST);
        assertEquals(0, run(loader, loader::requestMyStores));
        MyStoreSwitcher switcher = logic(ApiEndpoint.MY_STORE_SWITCH);
        // Switches store 000102 of company 0001 on. The server member's second store in the first
        // company must then carry the valid flag.
        assertEquals(0, run(switcher, () -> switcher.switchMyStore("0001", "000102", true)));

        assertTrue(member().myStores.get(0).stores.get(1).myStoreValidFlag);
        // After the switch, every store in the loaded groups has a name and is marked as my store.
        for (CompanyVo group : loader.loadMyStoreGroups()) {
            for (MyStore store : group.myStores) {
                assertTrue(store.storeCode + " " + store.storeName, store.storeName != null && store.myStore);
            }
        }
    }
}
