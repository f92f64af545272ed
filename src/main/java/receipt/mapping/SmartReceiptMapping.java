/*
 * Sets up the schema description for a QueryRequest: the constructor registers this object as
 * handler for nineteen entity classes on the request, then fills four inherited collections:
 * migrations keyed by integer, the entities list, tableNames from table name string to class, and
 * adapters with one EntityTableAdapter per class. The overrides return fixed values, among them
 * schema version 16, which is also the highest migrations key. All of this state is written once
 * in the constructor, and nothing in this class reads it back; DefaultMapper builds one from its
 * own constructor.
 */
package receipt.mapping;

import java.util.ArrayList;
import java.util.List;

import app.database.table.CompanyInfo;
import app.database.table.CouponRecord;
import app.database.table.ItemLine;
import app.database.table.MakerInfo;
import app.database.table.MakerReceipt;
import app.database.table.PointRecord;
import app.database.table.RangeItem;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptItem;
import app.database.table.ReceiptRecord;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;
import app.database.table.SimpleReceipt;
import app.database.table.SortableItem;
import app.database.table.StoreInfo;
import app.database.table.StoreReceipt;
import app.database.table.BrandRangeRecord;
import app.database.table.ReceiptLine;
import app.database.table.EntityTableAdapter;
import app.database2.TableMigration;
import app.database3.ReceiptDatabaseMigration;

/**
 * Declares no fields of its own; its only link to the request is the register calls, and every
 * other value goes into collections inherited from QueryCondition.
 */
public final class SmartReceiptMapping extends QueryCondition {

    /**
     * req must be non-null, since register is called on it at once. The nineteen classes are
     * registered in the same order in which they later get their entities, tableNames and adapters
     * entries.
     */
    public SmartReceiptMapping(final QueryRequest req) {
        req.register(MakerInfo.class, this);
        req.register(ReceiptLine.class, this);
        req.register(BrandRangeRecord.class, this);
        req.register(ItemLine.class, this);
        req.register(CouponRecord.class, this);
        req.register(ReceiptWithCompany.class, this);
        req.register(SimpleReceipt.class, this);
        req.register(ReceiptWithStore.class, this);
        req.register(ReceiptItem.class, this);
        req.register(PointRecord.class, this);
        req.register(CompanyInfo.class, this);
        req.register(ReceiptGroup.class, this);
        req.register(StoreReceipt.class, this);
        req.register(RangeItem.class, this);
        req.register(SortableItem.class, this);
        req.register(MakerReceipt.class, this);
        req.register(ReceiptRecord.class, this);
        req.register(StoreInfo.class, this);
        req.register(ReceiptFull.class, this);
        // Lists exist for key 3 and for keys 6 through 16, none for 1, 2, 4 or 5, and each holds
        // one or two ReceiptDatabaseMigration objects. Across all lists every argument from 0 to
        // 16 is used exactly once: keys 3 to 9 take 9 to 16, and keys 10 to 16 take 0 to 8. Within
        // a list the order of adding decides position, not the argument: key 6 holds the one built
        // with 11 ahead of the one built with 10.
        List<TableMigration> createList3 = new ArrayList<>();
        migrations.put(3, createList3);
        createList3.add(new ReceiptDatabaseMigration(9));
        List<TableMigration> createList6 = new ArrayList<>();
        migrations.put(6, createList6);
        createList6.add(new ReceiptDatabaseMigration(11));
        createList6.add(new ReceiptDatabaseMigration(10));
        List<TableMigration> createList7 = new ArrayList<>();
        migrations.put(7, createList7);
        createList7.add(new ReceiptDatabaseMigration(13));
        createList7.add(new ReceiptDatabaseMigration(12));
        List<TableMigration> createList8 = new ArrayList<>();
        migrations.put(8, createList8);
        createList8.add(new ReceiptDatabaseMigration(14));
        createList8.add(new ReceiptDatabaseMigration(15));
        List<TableMigration> createList9 = new ArrayList<>();
        migrations.put(9, createList9);
        createList9.add(new ReceiptDatabaseMigration(16));
        List<TableMigration> createList10 = new ArrayList<>();
        migrations.put(10, createList10);
        createList10.add(new ReceiptDatabaseMigration(0));
        List<TableMigration> createList11 = new ArrayList<>();
        migrations.put(11, createList11);
        createList11.add(new ReceiptDatabaseMigration(1));
        List<TableMigration> createList12 = new ArrayList<>();
        migrations.put(12, createList12);
        createList12.add(new ReceiptDatabaseMigration(2));
        List<TableMigration> createList13 = new ArrayList<>();
        migrations.put(13, createList13);
        createList13.add(new ReceiptDatabaseMigration(3));
        List<TableMigration> createList14 = new ArrayList<>();
        migrations.put(14, createList14);
        createList14.add(new ReceiptDatabaseMigration(4));
        createList14.add(new ReceiptDatabaseMigration(5));
        List<TableMigration> createList15 = new ArrayList<>();
        migrations.put(15, createList15);
        createList15.add(new ReceiptDatabaseMigration(6));
        createList15.add(new ReceiptDatabaseMigration(7));
        List<TableMigration> createList16 = new ArrayList<>();
        migrations.put(16, createList16);
        createList16.add(new ReceiptDatabaseMigration(8));
        // Each entity gets three entries: its class in entities, its table name in tableNames and
        // an EntityTableAdapter in adapters. The table names do not follow the class names, for
        // example "Coupon" maps to ReceiptWithCompany and "Receipt" to ReceiptFull, so a lookup
        // must use the exact string given here. The nineteen adapters use the numbers 0 through
        // 18, each once.
        entities.add(MakerInfo.class);
        tableNames.put("Maker", MakerInfo.class);
        adapters.put(MakerInfo.class, new EntityTableAdapter(9));
        entities.add(ReceiptLine.class);
        tableNames.put("OcrReceiptDetail", ReceiptLine.class);
        adapters.put(ReceiptLine.class, new EntityTableAdapter(13));
        entities.add(BrandRangeRecord.class);
        tableNames.put("OtherReceipt", BrandRangeRecord.class);
        adapters.put(BrandRangeRecord.class, new EntityTableAdapter(14));
        entities.add(ItemLine.class);
        tableNames.put("ReceiptDetail", ItemLine.class);
        adapters.put(ItemLine.class, new EntityTableAdapter(16));
        entities.add(CouponRecord.class);
        tableNames.put("CouponStore", CouponRecord.class);
        adapters.put(CouponRecord.class, new EntityTableAdapter(5));
        entities.add(ReceiptWithCompany.class);
        tableNames.put("Coupon", ReceiptWithCompany.class);
        adapters.put(ReceiptWithCompany.class, new EntityTableAdapter(4));
        entities.add(SimpleReceipt.class);
        tableNames.put("DeletedReceipt", SimpleReceipt.class);
        adapters.put(SimpleReceipt.class, new EntityTableAdapter(6));
        entities.add(ReceiptWithStore.class);
        tableNames.put("IndividualPromotionReceipt", ReceiptWithStore.class);
        adapters.put(ReceiptWithStore.class, new EntityTableAdapter(7));
        entities.add(ReceiptItem.class);
        tableNames.put("ApplicationChance", ReceiptItem.class);
        adapters.put(ReceiptItem.class, new EntityTableAdapter(0));
        entities.add(PointRecord.class);
        tableNames.put("CampaignStore", PointRecord.class);
        adapters.put(PointRecord.class, new EntityTableAdapter(2));
        entities.add(CompanyInfo.class);
        tableNames.put("Company", CompanyInfo.class);
        adapters.put(CompanyInfo.class, new EntityTableAdapter(3));
        entities.add(ReceiptGroup.class);
        tableNames.put("OcrReceipt", ReceiptGroup.class);
        adapters.put(ReceiptGroup.class, new EntityTableAdapter(12));
        entities.add(StoreReceipt.class);
        tableNames.put("Mystore", StoreReceipt.class);
        adapters.put(StoreReceipt.class, new EntityTableAdapter(10));
        entities.add(RangeItem.class);
        tableNames.put("Warranty", RangeItem.class);
        adapters.put(RangeItem.class, new EntityTableAdapter(18));
        entities.add(SortableItem.class);
        tableNames.put("IndividualPromotionReceiptBarcode", SortableItem.class);
        adapters.put(SortableItem.class, new EntityTableAdapter(8));
        entities.add(MakerReceipt.class);
        tableNames.put("Notice", MakerReceipt.class);
        adapters.put(MakerReceipt.class, new EntityTableAdapter(11));
        entities.add(ReceiptRecord.class);
        tableNames.put("Campaign", ReceiptRecord.class);
        adapters.put(ReceiptRecord.class, new EntityTableAdapter(1));
        entities.add(StoreInfo.class);
        tableNames.put("Store", StoreInfo.class);
        adapters.put(StoreInfo.class, new EntityTableAdapter(17));
        entities.add(ReceiptFull.class);
        tableNames.put("Receipt", ReceiptFull.class);
        adapters.put(ReceiptFull.class, new EntityTableAdapter(15));
    }

    /**
     * Returns false whatever the constructor registered; isReadOnly and isEncrypted below are
     * fixed at false the same way.
     */
    @Override
    public final boolean supportsUpgrade() {
        return false;
    }

    /**
     * Fixed at false, so this mapping never reports itself read-only.
     */
    @Override
    public final boolean isReadOnly() {
        return false;
    }

    /**
     * A constant string, not taken from the request passed to the constructor.
     */
    @Override
    public final String getAppName() {
        return "SmartReceipt";
    }

    /**
     * Returns 16, the same value as the highest key the constructor puts into migrations; the two
     * are set separately, so raising one does not change the other.
     */
    @Override
    public final int getSchemaVersion() {
        return 16;
    }

    @Override
    public final boolean isEncrypted() {
        return false;
    }
}
