/*
 * Implements numbered schema upgrade steps for the local database on top of AlterTableMigration.
 * The constructor maps the step number to the model class the superclass works on. begin adds
 * columns for some steps. migrate runs the base work and then, for some steps, empties tables and
 * resets the matching sync timestamp. Timestamps are reset either through loaders fetched from the
 * ServiceLocator singleton or by removing SharedPrefs keys directly. Steps with no case in either
 * switch do only the superclass work.
 */
package app.database3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.ServiceLocator;

import app.api.ApiEndpoint;
import app.database.table.BrandRangeRecord;
import app.database.table.RangeItem;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptLine;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;
import app.database.table.SimpleReceipt;
import app.database2.AlterTableMigration;
import app.sync2.AppUtils;
import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;
import app.sync.OtherReceiptSyncTask;
import app.sync.ReceiptListHandler;
import app.sync.WarrantySync;
import app.util.SharedPrefs;

/**
 * One instance handles one schema version step; the version chooses both the model class passed to
 * the superclass and the work done in migrate and begin.
 */
public class ReceiptDatabaseMigration extends AlterTableMigration<ReceiptWithCompany> {

    /**
     * The step number fixed at construction; it picks the model class and which switch cases run
     * in begin and migrate.
     */
    public final int version;

    public ReceiptDatabaseMigration(int version) {
        // The superclass constructor must run first, so the class is chosen by a static helper
        // that takes the version as a parameter instead of reading the field.
        super(classFor(version));
        this.version = version;
    }

    /**
     * The double cast through Class<?> lets any model class pass where Class<ReceiptWithCompany>
     * is expected. Generics are erased, so nothing checks this at runtime, and the unchecked
     * warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static Class<ReceiptWithCompany> classFor(int version) {
        // Several steps share a class. Steps 5, 7, 10, 12 and 15 all map to ReceiptFull, and steps
        // 4 and 16 both map to BrandRangeRecord.
        switch (version) {
            case 1:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptGroup.class;
            case 2:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptLine.class;
            case 3:
                return ReceiptWithCompany.class;
            case 4:
                return (Class<ReceiptWithCompany>) (Class<?>) BrandRangeRecord.class;
            case 5:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptFull.class;
            case 6:
                return (Class<ReceiptWithCompany>) (Class<?>) SimpleReceipt.class;
            case 7:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptFull.class;
            case 8:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptWithStore.class;
            case 9:
                return ReceiptWithCompany.class;
            case 10:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptFull.class;
            case 11:
                return (Class<ReceiptWithCompany>) (Class<?>) RangeItem.class;
            case 12:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptFull.class;
            case 13:
                return (Class<ReceiptWithCompany>) (Class<?>) RangeItem.class;
            case 14:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptWithStore.class;
            case 15:
                return (Class<ReceiptWithCompany>) (Class<?>) ReceiptFull.class;
            case 16:
                return (Class<ReceiptWithCompany>) (Class<?>) BrandRangeRecord.class;
            // Covers step 0 and any number below 1 or above 16, giving ReceiptWithCompany, which
            // steps 3 and 9 also name explicitly.
            default:
                return ReceiptWithCompany.class;
        }
    }


    /**
     * Runs super.migrate first so the base step completes before table rows are purged; every purge is
     * paired with clearing the matching last-update marker so the next sync refetches everything
     * instead of only changes since the old timestamp.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        switch (version) {
            // Steps 0 and 3 run the same purge. A null where clause deletes every Coupon row, and
            // the coupon loader's last-update value is then cleared.
            case 0:
                super.migrate(db);
                db.delete("Coupon", null, null);
                ((CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST)).clearCouponLastUpdate();
                break;
            case 3:
                super.migrate(db);
                db.delete("Coupon", null, null);
                ((CouponListLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.COUPON_LIST)).clearCouponLastUpdate();
                break;
            case 4: {
                super.migrate(db);
                // Here the timestamp is reset by removing the other_receipt_last_update preference
                // key directly, not through a loader method.
                db.delete("OtherReceipt", null, null);
                OtherReceiptSyncTask otherReceiptSyncTask = (OtherReceiptSyncTask) ServiceLocator.getInstance().getLogic(ApiEndpoint.OTHER_RECEIPT_LIST);
                AppUtils.logDebug("start");
                SharedPrefs.removeKey((Context) ServiceLocator.getInstance().context, "other_receipt_last_update");
                break;
            }
            case 5:
                super.migrate(db);
                // Only ApplicationChance rows that carry a non-null, non-empty receiptId are
                // removed, so rows not tied to a receipt survive. The deletes then run through
                // ReceiptDetail to Receipt.
                db.delete("ApplicationChance", "receiptId is not null and receiptId != \"\"", null);
                db.delete("ReceiptDetail", null, null);
                db.delete("Receipt", null, null);
                ((ReceiptListHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.RECEIPT_LIST)).clearLastUpdate();
                break;
            // Step 7 empties only Receipt and leaves ReceiptDetail and ApplicationChance
            // untouched, unlike steps 5 and 12.
            case 7:
                super.migrate(db);
                db.delete("Receipt", null, null);
                ((ReceiptListHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.RECEIPT_LIST)).clearLastUpdate();
                break;
            case 8: {
                super.migrate(db);
                // Barcode rows go before their receipt rows. Step 14 later empties only
                // IndividualPromotionReceipt but removes the same preference key.
                db.delete("IndividualPromotionReceiptBarcode", null, null);
                db.delete("IndividualPromotionReceipt", null, null);
                IndividualPromotionLoader individualPromotionLoader = (IndividualPromotionLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
                AppUtils.logDebug("start");
                SharedPrefs.removeKey((Context) ServiceLocator.getInstance().context, "individual_promotion_receipt_last_update");
                break;
            }
            // Step 12 repeats the step 5 purge exactly, including the receipt-linked
            // ApplicationChance filter.
            case 12:
                super.migrate(db);
                db.delete("ApplicationChance", "receiptId is not null and receiptId != \"\"", null);
                db.delete("ReceiptDetail", null, null);
                db.delete("Receipt", null, null);
                ((ReceiptListHandler) ServiceLocator.getInstance().getLogic(ApiEndpoint.RECEIPT_LIST)).clearLastUpdate();
                break;
            case 13: {
                super.migrate(db);
                // The warranty sync timestamp is stored under the warranty_last_update preference
                // key, which is removed after the table is emptied.
                db.delete("Warranty", null, null);
                WarrantySync warrantySync = (WarrantySync) ServiceLocator.getInstance().getLogic(ApiEndpoint.WARRANTY_LIST);
                AppUtils.logDebug("start");
                SharedPrefs.removeKey((Context) ServiceLocator.getInstance().context, "warranty_last_update");
                break;
            }
            case 14: {
                super.migrate(db);
                db.delete("IndividualPromotionReceipt", null, null);
                IndividualPromotionLoader individualPromotionLoader = (IndividualPromotionLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST);
                AppUtils.logDebug("start");
                SharedPrefs.removeKey((Context) ServiceLocator.getInstance().context, "individual_promotion_receipt_last_update");
                break;
            }
            // Steps 1, 2, 6, 9, 10, 11, 15, 16 and any other number purge nothing and run only the
            // base migration.
            default:
                super.migrate(db);
                break;
        }
    }

    /**
     * Runs after super.begin and declares the columns this version adds to its model's table, by type
     * and name; versions not listed add nothing.
     */
    @Override
    public void begin() {
        switch (version) {
            // Step 0 adds two barcode text columns to the ReceiptWithCompany model, which is the
            // class classFor's default branch gives for 0.
            case 0:
                super.begin();
                addColumn(String.class, "exchangeBarcodeDisplayType");
                addColumn(String.class, "exchangeBarcodeNo");
                break;
            // Steps 4 and 5 add the same three point columns, but to different models:
            // BrandRangeRecord for step 4 and ReceiptFull for step 5.
            case 4:
                super.begin();
                addColumn(Integer.class, "pointGrantCount");
                addColumn(Boolean.class, "pointLotteryFlag");
                addColumn(String.class, "pointLotteryLimit");
                break;
            case 5:
                super.begin();
                addColumn(Integer.class, "pointGrantCount");
                addColumn(Boolean.class, "pointLotteryFlag");
                addColumn(String.class, "pointLotteryLimit");
                break;
            case 8:
                super.begin();
                // Step 8 adds three text columns to the ReceiptWithStore model; its migrate case
                // also empties the promotion tables.
                addColumn(String.class, "message1");
                addColumn(String.class, "message2");
                addColumn(String.class, "backgroundBitmapUrl");
                break;
            case 9:
                super.begin();
                // Step 9 adds no column. It only clears the coupon last-update value, here through
                // a static call on CouponListLoader.
                CouponListLoader.clearCouponLastUpdate();
                break;
            // Steps 10 and 11 add the same two brand columns, to ReceiptFull and RangeItem
            // respectively.
            case 10:
                super.begin();
                addColumn(String.class, "brandCode");
                addColumn(String.class, "brandNameBought");
                break;
            case 11:
                super.begin();
                addColumn(String.class, "brandCode");
                addColumn(String.class, "brandNameBought");
                break;
            case 15:
                super.begin();
                // Step 15 adds trainingModeFlag to ReceiptFull, declared as a String column rather
                // than Boolean.
                addColumn(String.class, "trainingModeFlag");
                break;
            // Every other step adds no columns and runs only the base begin.
            default:
                super.begin();
                break;
        }
    }

}
