/*
 * Exercises the local database layer under Robolectric. Each test writes entity objects through a
 * repository or an EntityAdapter with syncEntity or syncAll. It then reads them back through that
 * store's own queries and checks keys, sort order and deletion. Every write is stamped with the
 * fixed time NOW, and day builds sales, start and end dates relative to it, so change-since checks
 * and date ordering give the same result on every run. Fresh EntityAdapter and repository
 * instances are created freely, and the assertions rely on rows written through one instance being
 * visible through the next.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DeleteTarget;
import app.database.table.BaseModel;
import app.database.table.CouponRecord;
import app.database.table.MakerReceipt;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptRecord;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;
import app.database.table.SortableItem;
import app.database.table.StoreInfo;
import app.database.table.StoreReceipt;
import app.filter.ReceiptFilter;
import app.query.QueryBase;

/**
 * Each repository stores rows of its entities in the application's database and reads them back
 * with its own queries.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * Fixed instant used both as the sync time of every write and as the end point of day, so no
     * result depends on the real clock.
     */
    private static final Date NOW = new Date(1_700_000_000_000L);

    @Before
    public void startApp() {
        RuntimeEnvironment.getApplication();
    }

    /**
     * Returns a date 10 - n whole days before NOW. For example, day(10) is NOW and day(3) is 7 ×
     * 86,400,000 ms earlier, so a larger n always gives a later date.
     */
    private static Date day(int n) {
        return new Date(NOW.getTime() - (10 - n) * 86_400_000L);
    }

    /**
     * Builds a non-training receipt whose bought-brand name is derived from the code (brand + "
     * name"). The id is the key that later syncs with the same id replace.
     */
    private static ReceiptFull receipt(String id, int day, String brand, int total) {
        ReceiptFull receipt = new ReceiptFull();
        receipt.receiptId = id;
        receipt.salesDate = day(day);
        receipt.brandCode = brand;
        receipt.brandNameBought = brand + " name";
        receipt.totalPrice = total;
        receipt.trainingModeFlag = false;
        return receipt;
    }

    /**
     * Collects receipt ids in list order, so comparing against a List also checks the sort order.
     * Every element must be a ReceiptFull or the cast throws.
     */
    private static List<String> ids(List<?> receipts) {
        List<String> ids = new ArrayList<>();
        for (Object receipt : receipts) {
            ids.add(((ReceiptFull) receipt).receiptId);
        }
        return ids;
    }

    /** Receipts: upsert by key, delete flag, brand search with both sort orders, date range, brands. */
    @Test
    public void receiptsSearchSortAndDateRange() {
        EntityAdapter receipts = new EntityAdapter(11);
        receipts.syncAll(Arrays.<BaseModel>asList(receipt("r1", 1, "B1", 100), receipt("r2", 3, "B2", 200),
                receipt("r3", 2, "B1", 300), receipt("r4", 4, "B2", 400)), NOW);
        // Re-syncing r1 with 150 updates the existing row by its id instead of adding a second
        // one; the 150 checked below proves the replacement.
        receipts.syncEntity(receipt("r1", 1, "B1", 150), NOW);
        ReceiptFull gone = receipt("r4", 4, "B2", 400);
        gone.deleted = true;
        // A row synced with deleted set is removed, so r4 appears in no result below and brand B2
        // survives only through r2.
        receipts.syncEntity(gone, NOW);

        ReceiptFilter filter = new ReceiptFilter();
        filter.brandCode = "B1";
        filter.sortDirection = 1;
        // Direction 1 returns the B1 receipts oldest first: r1 on day(1) comes before r3 on
        // day(2).
        List<?> b1 = receipts.search(filter);
        assertEquals(Arrays.asList("r1", "r3"), ids(b1));
        assertEquals(150, (int) ((ReceiptFull) b1.get(0)).totalPrice);
        filter.brandCode = "";
        filter.sortDirection = 0;
        // An empty brand code matches every brand, and direction 0 orders newest first: r2 on
        // day(3), r3 on day(2), then r1 on day(1).
        assertEquals(Arrays.asList("r2", "r3", "r1"), ids(receipts.search(filter)));
        // Only dates strictly before day(3) count, so r2, sold on day(3) itself, is left out. The
        // sets make the check ignore order.
        assertEquals(new HashSet<>(Arrays.asList("r1", "r3")), new HashSet<>(ids(receipts.findVisitsBefore(day(3)))));
        // Distinct brands of the rows still present: B1 and B2.
        assertEquals(2, receipts.findAllBrands().size());

        receipts.syncEntity(receipt("r5", 5, "B'3", 10), NOW);
        filter.brandCode = "B'3";
        // A brand code containing a single quote is matched literally and breaks neither the write
        // nor the search.
        assertEquals(Arrays.asList("r5"), ids(receipts.search(filter)));
    }

    /** Coupons: upsert, sorted list joined with their stores, lookup by id, changes since a time. */
    @Test
    public void couponsSortedByStartWithStores() {
        CouponRepository coupons = new CouponRepository();
        EntityAdapter couponStores = new EntityAdapter(3);
        // Coupon n starts on day(n) and gets a store row whose couponValue is n. Only coupon 3 has
        // typeText "3".
        for (long id = 1; id <= 3; id++) {
            ReceiptWithCompany coupon = new ReceiptWithCompany();
            coupon.couponId = id;
            coupon.cardNo = "coupon " + id;
            coupon.startDate = day((int) id);
            coupon.typeText = id == 3 ? "3" : "1";
            coupons.syncEntity(coupon, NOW);
            CouponRecord store = new CouponRecord();
            store.couponValue = id;
            store.couponCode = "C" + id;
            couponStores.syncEntity(store, NOW);
            // The same store row is synced twice to show that a duplicate sync is accepted.
            couponStores.syncEntity(store, NOW);
        }
        List<ReceiptWithCompany> sorted = coupons.findAllSorted();
        assertEquals(3, sorted.size());
        // Coupon 3, which has the latest start and its own typeText, comes first, and coupon 1
        // comes last.
        assertEquals(3L, sorted.get(0).couponId);
        assertEquals(1L, sorted.get(2).couponId);
        assertEquals("coupon 2", coupons.findById(2).cardNo);
        // An id that was never stored yields null rather than an exception.
        assertNull(coupons.findById(9));
        assertTrue(coupons.hasChangesSince(day(1)));
        // Every row was synced at NOW, which is after day(1). A change at exactly NOW does not
        // count as a change since NOW.
        assertFalse(coupons.hasChangesSince(NOW));
    }

    /** Campaigns, notices and promotions: lookup by key, changes since a time, sorted promotions. */
    @Test
    public void campaignsNoticesAndPromotionsReportChanges() {
        CampaignRepository campaigns = new CampaignRepository();
        ReceiptRecord campaign = new ReceiptRecord();
        campaign.recordId = 7;
        campaign.cardNo = "title";
        campaigns.syncEntity(campaign, NOW);
        // findExisting locates the stored row by the key of the object passed in, recordId 7.
        assertEquals("title", ((ReceiptRecord) campaigns.findExisting(campaign)).cardNo);
        assertTrue(campaigns.hasChangesSince(day(1)));
        assertFalse(campaigns.hasChangesSince(NOW));

        EntityAdapter notices = new EntityAdapter(7);
        // With nothing stored and a null time, no updates are reported.
        assertFalse(notices.hasUpdatesSince(null));
        MakerReceipt notice = new MakerReceipt();
        notice.receiptId = 5;
        notices.syncEntity(notice, NOW);
        assertTrue(notices.hasUpdatesSince(day(1)));

        IndividualPromotionReceiptRepository promotions = new IndividualPromotionReceiptRepository();
        for (int n = 1; n <= 2; n++) {
            ReceiptWithStore promotion = new ReceiptWithStore();
            promotion.receiptNo = "p" + n;
            promotion.endDate = day(n);
            promotions.syncEntity(promotion, NOW);
        }
        List<ReceiptWithStore> sorted = promotions.findAllSorted();
        // Promotions come latest end date first: p2 ends on day(2) and p1 on day(1).
        assertEquals("p2", sorted.get(0).receiptNo);
        assertEquals("p1", sorted.get(1).receiptNo);
        assertFalse(promotions.hasChangesSince(NOW));
    }

    /** My stores: one row per company and store code, the store info behind it, the valid flag. */
    @Test
    public void myStoresKeepOneRowAndTheirStoreInfo() {
        StoreRepository stores = new StoreRepository();
        StoreReceipt mystore = new StoreReceipt();
        mystore.companyCode = "C1";
        mystore.storeCode = "S1";
        mystore.printed = true;
        // printed true is what makes isMyStoreValid true here; the second sync below turns it off.
        stores.syncEntity(mystore, NOW);
        assertTrue(stores.isMyStoreValid());
        StoreReceipt again = new StoreReceipt();
        again.companyCode = "C1";
        again.storeCode = "S1";
        again.printed = false;
        stores.syncEntity(again, NOW);
        // A second object with the same company and store code takes the first row's storeId, so
        // that pair stays a single row.
        assertEquals(mystore.storeId, again.storeId);
        assertFalse(stores.isMyStoreValid());

        StoreInfo info = new StoreInfo();
        info.companyCode = "C1";
        info.storeCode = "S1";
        info.storeName = "Store one";
        new EntityAdapter(13).syncEntity(info, NOW);
        new EntityAdapter(13).syncEntity(info, NOW);
        // getStore finds the StoreInfo through the shared company and store codes. Syncing that
        // info twice through two adapters still leaves it readable.
        assertEquals("Store one", again.getStore().storeName);
    }

    /** Deleting coupon data keeps the rest; deleting local data empties every table. */
    @Test
    public void deleteTargetsWipeTheirTables() {
        EntityAdapter receipts = new EntityAdapter(11);
        receipts.syncEntity(receipt("r1", 1, "B1", 100), NOW);
        ReceiptWithCompany coupon = new ReceiptWithCompany();
        coupon.couponId = 1;
        new CouponRepository().syncEntity(coupon, NOW);
        SortableItem barcode = new SortableItem();
        barcode.itemName = "p1";
        barcode.sortOrder = 1;
        new EntityAdapter(5).syncEntity(barcode, NOW);
        // Deleting by range key through one fresh adapter removes the row written by another
        // instance.
        new EntityAdapter(5).deleteByRangeKey("p1");
        assertTrue(new EntityAdapter(5).findByRangeKey("p1").isEmpty());

        // COUPON_DATA clears the coupons only, so the receipt written above is still found.
        QueryBase.execute(DeleteTarget.COUPON_DATA);
        assertNull(new CouponRepository().findById(1));
        assertNotNull(receipts.findExisting(receipt("r1", 1, "B1", 100)));

        // LOCAL_DATA clears every table, receipts included.
        QueryBase.execute(DeleteTarget.LOCAL_DATA);
        assertTrue(receipts.findAll().isEmpty());
    }
}
