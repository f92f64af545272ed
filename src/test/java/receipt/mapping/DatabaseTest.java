/*
 * Checks the SQLite database the app's startup creates and its upgrade from version 15, using the
 * entity definitions as the expected schema. The first test compares the definition's table names
 * with sqlite_master. The second closes and deletes the database and rebuilds a version-15 file by
 * hand with one row in each relevant table. It then initialises FlowManager again so that the
 * upgrade runs, and reads back what survived through the app's repositories.
 */
package receipt.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.table.ReceiptFull;
import app.database.table.ReceiptWithStore;
import app.repository.EntityAdapter;
import app.repository.IndividualPromotionReceiptRepository;

/**
 * The database that the application opens when it starts, and an upgrade from an older version.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** The application's start creates the database with its 19 tables at schema version 16. */
    @Test
    public void startCreatesAllTables() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts the Application anew for each test, and the file exists before this
        // test runs any query.
        assertTrue(app.getDatabasePath("SmartReceipt.db").exists());

        SQLiteDatabase db = FlowManager.getDatabase(ReceiptFull.class).getWritableDatabase();
        assertEquals(16, db.getVersion());
        Set<String> tables = new HashSet<>();
        // Only rows of type table are read. The check below goes one way, so extra tables such as
        // SQLite's own do not fail it.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (Object name : FlowManager.getDatabase(ReceiptFull.class).tableNames.keySet()) {
            assertTrue(name + " missing", tables.contains(name));
        }
        assertEquals(19, FlowManager.getDatabase(ReceiptFull.class).tableNames.size());
    }

    /**
     * Version 16 adds the promotion messages and purges promotions and their barcodes (they are fetched
     * again); receipts stored under version 15 stay.
     */
    @Test
    public void upgradeFrom15KeepsReceiptsAndRefetchesPromotions() {
        Application app = RuntimeEnvironment.getApplication();
        QueryCondition definition = FlowManager.getDatabase(ReceiptFull.class);
        // Closed before the delete so no open connection keeps the old file in use.
        definition.close();
        app.deleteDatabase("SmartReceipt.db");
        File file = app.getDatabasePath("SmartReceipt.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (Class entity : definition.entities) {
            // This one entity's table is left out, and the older layout written by hand below
            // takes its place, without the kindText column written after the upgrade.
            if (entity != ReceiptWithStore.class) {
                old.execSQL(definition.adapters.get(entity).getCreateTableSql());
            }
        }
        old.execSQL("CREATE TABLE `IndividualPromotionReceipt`(`createDate` INTEGER, `updateDate` INTEGER, `rangeKey` TEXT,"
                + " `promotionNo` TEXT, `startDate` INTEGER, `salesDate` INTEGER, `expireDate` INTEGER, `companyCode` TEXT,"
                + " `storeCode` TEXT, PRIMARY KEY(`rangeKey`))");
        old.execSQL("INSERT INTO Receipt (receiptId, totalPrice) VALUES (?, ?)", new Object[]{"r1", 100});
        old.execSQL("INSERT INTO IndividualPromotionReceipt (rangeKey) VALUES (?)", new Object[]{"p1"});
        old.execSQL("INSERT INTO IndividualPromotionReceiptBarcode (rangeKey, barcode) VALUES (?, ?)", new Object[]{"p1", "4900000000000"});
        // user_version 15 makes the helper take its upgrade path, not its create path, when
        // FlowManager opens the file.
        old.setVersion(15);
        old.close();

        FlowManager.init(app);

        assertEquals(16, definition.getWritableDatabase().getVersion());
        // The receipt inserted above must come back with totalPrice 100, and the promotion and its
        // barcode rows must be gone.
        assertEquals(100, (int) ((ReceiptFull) new EntityAdapter(11).findAll().get(0)).totalPrice);
        IndividualPromotionReceiptRepository promotions = new IndividualPromotionReceiptRepository();
        assertTrue(promotions.findAllSorted().isEmpty());
        assertTrue(new EntityAdapter(5).findByRangeKey("p1").isEmpty());

        ReceiptWithStore promotion = new ReceiptWithStore();
        promotion.receiptNo = "p2";
        promotion.kindText = "message";
        // The upgraded table must accept the new kindText value and return it through the
        // repository.
        promotion.save(false);
        assertEquals("message", ((ReceiptWithStore) promotions.findExisting(promotion)).kindText);
    }
}
