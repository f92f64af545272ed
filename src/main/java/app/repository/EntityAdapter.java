/*
 * Finds, stamps and lists rows for one of fifteen entity tables, chosen once by the kind given to
 * the constructor: kinds 0 to 13 each have their own table class in findExisting, and any other
 * value falls to RangeItem. findExisting, initDates and updateDates are overrides of
 * BaseSyncRepository hooks. findExisting looks up the stored row that shares a model's key
 * columns, initDates stamps a model's two dates, and updateDates carries dates and id fields from
 * newValue onto oldValue. The other methods build filtered, grouped or ordered queries; some
 * switch on kind, and others always read one fixed table whatever kind holds. Each call builds
 * fresh Database, ClassQuery and Condition objects, so the only state the adapter keeps is the
 * final kind field.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.table.BaseModel;
import app.database.table.BaseReceipt;
import app.database.table.BrandRangeRecord;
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
import app.database.table.ReceiptLine;
import app.database.table.ReceiptRecord;
import app.database.table.SimpleReceipt;
import app.database.table.SortableItem;
import app.database.table.StoreInfo;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.query.QueryBase;
import app.db.query.Condition;
import app.database3.OrderBy;
import app.filter.ReceiptFilter;
import app.sync2.AppUtils;

import org.apache.http.util.TextUtils;

public class EntityAdapter extends BaseSyncRepository {

    // Selects the entity table this adapter works on.
    public final int kind;

    /**
     * Because kind is final and set only here, one adapter serves one table for its whole life. A
     * value outside 0 to 13 is not rejected; it makes every switch below take its default branch.
     */
    public EntityAdapter(final int kind) {
        this.kind = kind;
    }

    /**
     * Looks up the stored row whose key columns equal those of model, each kind using its own key,
     * and returns what querySingle yields cast to BaseModel. model must be an instance of the
     * class its kind selects, or the cast throws ClassCastException. Kind 4 needs a SimpleReceipt,
     * and kind 11 accepts any BaseReceipt.
     */
    @Override
    public BaseModel findExisting(BaseModel model) {
        switch (kind) {
            case 0: {
                ReceiptItem reference = (ReceiptItem) model;
                // Each branch opens a new Database and ClassQuery for its table. A Query wraps the
                // ClassQuery so conditions can be added one at a time, and each added condition
                // narrows the match.
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptItem>(database, ReceiptItem.class);
                Query q = new Query(query);
                Condition campaignCondition = new Condition("campaignId");
                // campaignId is compared with the reference's amount field. findCampaigns uses the
                // same pairing in its else branch, so the two must change together.
                campaignCondition.equalTo(reference.amount);
                q.addCondition(campaignCondition);
                // An empty itemCode is treated like a null one. For itemCode "" the query asks for
                // rangeKey isNull() rather than rangeKey equal to "".
                if(reference.itemCode != null && !reference.itemCode.isEmpty()) {
                    Condition rangeCondition = new Condition("rangeKey");
                    rangeCondition.equalTo(reference.itemCode);
                    q.addCondition(rangeCondition);
                } else {
                    Condition rangeCondition = new Condition("rangeKey");
                    rangeCondition.isNull();
                    q.addCondition(rangeCondition);
                }
                // The row returned by querySingle is cast to BaseModel, so every table class used
                // here must extend it.
                return (BaseModel)q.querySingle();
            }
            case 1: {
                PointRecord reference = (PointRecord) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<PointRecord>(database, PointRecord.class);
                Query q = new Query(query);
                Condition campaignCondition = new Condition("campaignId");
                // Kind 1 keys on three columns: campaignId from pointValue, companyCode from
                // pointCode, and storeCode from pointName below.
                campaignCondition.equalTo(reference.pointValue);
                q.addCondition(campaignCondition);
                Condition companyCondition = new Condition("companyCode");
                companyCondition.equalTo(reference.pointCode);
                q.addCondition(companyCondition);
                // A null pointName is matched with isNull() instead of an equality test. A
                // non-null one sets the "=" operator and the value fields by hand rather than
                // calling equalTo.
                if (reference.pointName == null) {
                    Condition storeCondition = new Condition("storeCode");
                    storeCondition.isNull();
                    q.addCondition(storeCondition);
                } else {
                    Condition storeCondition = new Condition("storeCode");
                    storeCondition.operator = "=";
                    storeCondition.value = reference.pointName;
                    q.addCondition(storeCondition);
                }
                return (BaseModel)q.querySingle();
            }
            case 2: {
                CompanyInfo reference = (CompanyInfo) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<CompanyInfo>(database, CompanyInfo.class);
                Query q = new Query(query);
                Condition companyCondition = new Condition("companyCode");
                // Kind 2 keys on companyCode alone.
                companyCondition.equalTo(reference.companyCode);
                q.addCondition(companyCondition);
                return (BaseModel)q.querySingle();
            }
            case 3: {
                CouponRecord reference = (CouponRecord) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<CouponRecord>(database, CouponRecord.class);
                Query q = new Query(query);
                Condition couponCondition = new Condition("couponId");
                // couponId is matched against couponValue and storeCode against couponName, with
                // the same null handling for the store as kind 1.
                couponCondition.equalTo(reference.couponValue);
                q.addCondition(couponCondition);
                if (reference.couponName == null) {
                    Condition storeCondition = new Condition("storeCode");
                    storeCondition.isNull();
                    q.addCondition(storeCondition);
                } else {
                    Condition storeCondition = new Condition("storeCode");
                    storeCondition.operator = "=";
                    storeCondition.value = reference.couponName;
                    q.addCondition(storeCondition);
                }
                return (BaseModel)q.querySingle();
            }
            case 4: {
                // The model is cast to SimpleReceipt but held as BaseReceipt, since only the
                // inherited receiptId is read.
                BaseReceipt reference = (SimpleReceipt) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<SimpleReceipt>(database, SimpleReceipt.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                receiptCondition.equalTo(reference.receiptId);
                q.addCondition(receiptCondition);
                return (BaseModel)q.querySingle();
            }
            case 5: {
                SortableItem reference = (SortableItem) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<SortableItem>(database, SortableItem.class);
                Query q = new Query(query);
                Condition rangeCondition = new Condition("rangeKey");
                // Kind 5 needs three columns to match: rangeKey from itemName, barcodeNo from
                // sortOrder and barcode from itemCode.
                rangeCondition.equalTo(reference.itemName);
                q.addCondition(rangeCondition);
                Condition barcodeNoCondition = new Condition("barcodeNo");
                barcodeNoCondition.equalTo(reference.sortOrder);
                q.addCondition(barcodeNoCondition);
                Condition barcodeCondition = new Condition("barcode");
                barcodeCondition.equalTo(reference.itemCode);
                q.addCondition(barcodeCondition);
                return (BaseModel)q.querySingle();
            }
            case 6: {
                MakerInfo reference = (MakerInfo) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<MakerInfo>(database, MakerInfo.class);
                // Builds the query through addConditions() instead of wrapping it in a Query, but applies
                // the same single makerCode filter.
                Condition makerCondition = new Condition("makerCode");
                makerCondition.equalTo(reference.makerCode);
                return (BaseModel)query.addConditions(new Condition[]{makerCondition}).querySingle();
            }
            case 7: {
                MakerReceipt reference = (MakerReceipt) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<MakerReceipt>(database, MakerReceipt.class);
                Query q = new Query(query);
                Condition noticeCondition = new Condition("noticeId");
                // MakerReceipt rows are found by their noticeId column, taken from the model's
                // receiptId.
                noticeCondition.equalTo(reference.receiptId);
                q.addCondition(noticeCondition);
                return (BaseModel)q.querySingle();
            }
            case 8: {
                ReceiptGroup reference = (ReceiptGroup) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptGroup>(database, ReceiptGroup.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                // The model's groupId is compared with the receiptId column.
                receiptCondition.equalTo(reference.groupId);
                q.addCondition(receiptCondition);
                return (BaseModel)q.querySingle();
            }
            case 9: {
                ReceiptLine reference = (ReceiptLine) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptLine>(database, ReceiptLine.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                // Kinds 9 and 12 use the same two-column key, receiptId from lineCode and
                // categoryCode from lineName, but read different tables.
                receiptCondition.equalTo(reference.lineCode);
                q.addCondition(receiptCondition);
                Condition categoryCondition = new Condition("categoryCode");
                categoryCondition.equalTo(reference.lineName);
                q.addCondition(categoryCondition);
                return (BaseModel)q.querySingle();
            }
            case 10: {
                BrandRangeRecord reference = (BrandRangeRecord) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<BrandRangeRecord>(database, BrandRangeRecord.class);
                Query q = new Query(query);
                Condition rangeCondition = new Condition("rangeKey");
                // BrandRangeRecord and the default RangeItem branch both key on rangeKey only.
                rangeCondition.equalTo(reference.rangeKey);
                q.addCondition(rangeCondition);
                return (BaseModel)q.querySingle();
            }
            case 11: {
                // Kind 11 accepts any BaseReceipt but searches the ReceiptFull table. A
                // SimpleReceipt passed here is therefore looked up among ReceiptFull rows by its
                // receiptId.
                BaseReceipt reference = (BaseReceipt) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptFull>(database, ReceiptFull.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                receiptCondition.equalTo(reference.receiptId);
                q.addCondition(receiptCondition);
                return (BaseModel)q.querySingle();
            }
            case 12: {
                ItemLine reference = (ItemLine) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<ItemLine>(database, ItemLine.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                receiptCondition.equalTo(reference.lineCode);
                q.addCondition(receiptCondition);
                Condition categoryCondition = new Condition("categoryCode");
                categoryCondition.equalTo(reference.lineName);
                q.addCondition(categoryCondition);
                return (BaseModel)q.querySingle();
            }
            case 13: {
                StoreInfo reference = (StoreInfo) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<StoreInfo>(database, StoreInfo.class);
                Query q = new Query(query);
                // Both companyCode and storeCode must be set for a match.
                Condition companyCondition = new Condition("companyCode");
                // StoreInfo is keyed by the pair of companyCode and storeCode. The same storeCode
                // under two companyCodes names two distinct rows.
                companyCondition.equalTo(reference.companyCode);
                q.addCondition(companyCondition);
                Condition storeCondition = new Condition("storeCode");
                storeCondition.equalTo(reference.storeCode);
                q.addCondition(storeCondition);
                return (BaseModel)q.querySingle();
            }
            default:
            {
                // Any kind without its own case, including negative values and values above 13,
                // lands here and requires a RangeItem model.
                RangeItem reference = (RangeItem) model;
                Database database = new Database();
                ClassQuery query = new ClassQuery<RangeItem>(database, RangeItem.class);
                Query q = new Query(query);
                Condition rangeCondition = new Condition("rangeKey");
                rangeCondition.equalTo(reference.rangeKey);
                q.addCondition(rangeCondition);
                return (BaseModel)q.querySingle();
            }
        }
    }

    /**
     * Stamps a model so that createDate and updateDate refer to the same Date instance. Every kind
     * takes this path, because case 11 and default share one body. A null date leaves both fields
     * null.
     */
    @Override
    public void initDates(BaseModel model, Date date) {
        switch (kind) {
            default:
            case 11: {
                model.createDate = date;
                model.updateDate = date;
                return;
            }
        }
    }

    /**
     * Copies createDate from newValue onto oldValue, and sets oldValue.updateDate to date when
     * date is non-null, otherwise to newValue's updateDate. Kinds 0, 1, 3, 5, 9, 12 and 13 also
     * copy one id field the same way, and kind 2 copies sortOrder under a condition. Kinds 4, 6,
     * 7, 8, 10, 11 and other values copy dates only. The cast cases need both models to be of the
     * class their kind selects.
     */
    @Override
    public void updateDates(BaseModel oldValue, BaseModel newValue, Date date) {
        switch (kind) {
            case 0: {
                oldValue.createDate = newValue.createDate;
                // Example: with date null and newValue.updateDate at noon, oldValue.updateDate
                // becomes noon. With date set, that date is used whatever newValue holds.
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((ReceiptItem) oldValue).itemId = ((ReceiptItem) newValue).itemId;
                return;
            }
            case 1: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((PointRecord) oldValue).pointId = ((PointRecord) newValue).pointId;
                return;
            }
            case 2: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                // sortOrder is filled only when oldValue has none. A null or 0 takes newValue's
                // value, so 0 with 5 gives 5, while 3 with 5 keeps 3. The null test comes first,
                // so the == 0 comparison never unboxes a null.
                if (((CompanyInfo) oldValue).sortOrder == null || ((CompanyInfo) oldValue).sortOrder == 0)
                    ((CompanyInfo) oldValue).sortOrder = ((CompanyInfo) newValue).sortOrder;
                return;
            }
            case 3: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((CouponRecord) oldValue).couponId = ((CouponRecord) newValue).couponId;
                return;
            }
            case 5: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((SortableItem) oldValue).itemId = ((SortableItem) newValue).itemId;
                return;
            }
            case 9: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((ReceiptLine) oldValue).lineId = ((ReceiptLine) newValue).lineId;
                return;
            }
            // Kind 11 carries no id field here, only the two dates.
            case 11: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                return;
            }
            case 12: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((ItemLine) oldValue).lineId = ((ItemLine) newValue).lineId;
                return;
            }
            case 13: {
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
                ((StoreInfo) oldValue).storeId = ((StoreInfo) newValue).storeId;
                return;
            }
            // This branch also serves kinds 4, 6, 7, 8 and 10, which have no case of their own.
            default:
                oldValue.createDate = newValue.createDate;
                oldValue.updateDate = null != date ? date : newValue.updateDate;
        }
    }

    /**
     * Runs execute() on a SortableItem query filtered by rangeKey equal to s, whatever kind holds,
     * and returns nothing. This query is built on a QueryBase rather than a Database.
     */
    public void deleteByRangeKey(String s) {
        QueryBase database = new QueryBase();
        ClassQuery query = new ClassQuery<SortableItem>(database, SortableItem.class);
        Query q = new Query(query);
        Condition rangeCondition = new Condition("rangeKey");
        rangeCondition.operator = "=";
        rangeCondition.value = s;
        q.addCondition(rangeCondition);
        q.execute();
    }

    /**
     * Lists the brandCode and brandNameBought pairs. A row is kept only when both columns are
     * neither null nor empty; a row with a code but a blank name is left out. Rows are grouped by
     * these two columns, so each pair is listed once.
     */
    public List findAllBrands() {
        // Kinds 4 and 11 order the grouped rows by receiptId, and kind 10 and the default by
        // rangeKey. Apart from that and the table, all four branches build the same four
        // conditions. Kind 8, like any kind without a case, reads RangeItem here.
        switch (kind) {
            case 4: {
                Object[] fieldsArray = { "brandCode", "brandNameBought"};
                // fields becomes "brandCode, brandNameBought", which is stored as the groupBy
                // list. The leading "" + only makes the result a String.
                String fields = "" + android.text.TextUtils.join(", ", fieldsArray);
                Database database = new Database();
                ClassQuery query = new ClassQuery<SimpleReceipt>(database, SimpleReceipt.class);
                Condition brandCodeNotEmpty = new Condition("brandCode");
                brandCodeNotEmpty.operator = "!=";
                brandCodeNotEmpty.value = "";
                // addConditions returns the Query that the remaining conditions are added to. The
                // empty-string test on brandCode therefore goes in first, and the not-null and
                // brandNameBought tests follow.
                Query q = query.addConditions(new Condition[]{brandCodeNotEmpty});
                Condition brandCodeNotNull = new Condition("brandCode");
                brandCodeNotNull.isNotNull();
                q.addCondition(brandCodeNotNull);
                Condition brandNameNotEmpty = new Condition("brandNameBought");
                brandNameNotEmpty.operator = "!=";
                brandNameNotEmpty.value = "";
                q.addCondition(brandNameNotEmpty);
                Condition brandNameNotNull = new Condition("brandNameBought");
                brandNameNotNull.isNotNull();
                q.addCondition(brandNameNotNull);
                q.orderBy = "receiptId";
                q.groupBy = fields;
                return q.queryList();
            }
            case 10: {
                Object[] fieldsArray = { "brandCode", "brandNameBought"};
                // The same grouping string as the branch above, here ordered by rangeKey.
                String fields = "" + android.text.TextUtils.join(", ", fieldsArray);
                Database database = new Database();
                ClassQuery query = new ClassQuery<BrandRangeRecord>(database, BrandRangeRecord.class);
                Condition brandCodeNotEmpty = new Condition("brandCode");
                brandCodeNotEmpty.operator = "!=";
                brandCodeNotEmpty.value = "";
                Query q = query.addConditions(new Condition[]{brandCodeNotEmpty});
                Condition brandCodeNotNull = new Condition("brandCode");
                brandCodeNotNull.isNotNull();
                q.addCondition(brandCodeNotNull);
                Condition brandNameNotEmpty = new Condition("brandNameBought");
                brandNameNotEmpty.operator = "!=";
                brandNameNotEmpty.value = "";
                q.addCondition(brandNameNotEmpty);
                Condition brandNameNotNull = new Condition("brandNameBought");
                brandNameNotNull.isNotNull();
                q.addCondition(brandNameNotNull);
                q.orderBy = "rangeKey";
                q.groupBy = fields;
                return q.queryList();
            }
            case 11: {
                Object[] fieldsArray = { "brandCode", "brandNameBought"};
                String fields = "" + android.text.TextUtils.join(", ", fieldsArray);
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptFull>(database, ReceiptFull.class);
                Condition brandCodeNotEmpty = new Condition("brandCode");
                brandCodeNotEmpty.operator = "!=";
                brandCodeNotEmpty.value = "";
                Query q = query.addConditions(new Condition[]{brandCodeNotEmpty});
                Condition brandCodeNotNull = new Condition("brandCode");
                brandCodeNotNull.isNotNull();
                q.addCondition(brandCodeNotNull);
                Condition brandNameNotEmpty = new Condition("brandNameBought");
                brandNameNotEmpty.operator = "!=";
                brandNameNotEmpty.value = "";
                q.addCondition(brandNameNotEmpty);
                Condition brandNameNotNull = new Condition("brandNameBought");
                brandNameNotNull.isNotNull();
                q.addCondition(brandNameNotNull);
                q.orderBy = "receiptId";
                q.groupBy = fields;
                return q.queryList();
            }
            default:
            {
                Object[] fieldsArray = { "brandCode", "brandNameBought"};
                String fields = "" + android.text.TextUtils.join(", ", fieldsArray);
                Database database = new Database();
                ClassQuery query = new ClassQuery<RangeItem>(database, RangeItem.class);
                Condition brandCodeNotEmpty = new Condition("brandCode");
                brandCodeNotEmpty.operator = "!=";
                brandCodeNotEmpty.value = "";
                Query q = query.addConditions(new Condition[]{brandCodeNotEmpty});
                Condition brandCodeNotNull = new Condition("brandCode");
                brandCodeNotNull.isNotNull();
                q.addCondition(brandCodeNotNull);
                Condition brandNameNotEmpty = new Condition("brandNameBought");
                brandNameNotEmpty.operator = "!=";
                brandNameNotEmpty.value = "";
                q.addCondition(brandNameNotEmpty);
                Condition brandNameNotNull = new Condition("brandNameBought");
                brandNameNotNull.isNotNull();
                q.addCondition(brandNameNotNull);
                q.orderBy = "rangeKey";
                q.groupBy = fields;
                return q.queryList();
            }
        }
    }

    /**
     * Returns SimpleReceipt rows whose salesDate is strictly earlier than date, whatever kind
     * holds. A row dated exactly at date is left out.
     */
    public List<SimpleReceipt> findReceiptsBefore(Date date) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<SimpleReceipt>(database, SimpleReceipt.class);
        Query q = new Query(query);
        Condition salesDateCondition = new Condition("salesDate");
        salesDateCondition.operator = "<";
        salesDateCondition.value = date;
        q.addCondition(salesDateCondition);
        return q.queryList();
    }

    /**
     * The same strict "<" cut-off on salesDate, applied to ReceiptGroup rows.
     */
    public List<ReceiptGroup> findSalesBefore(Date date) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<ReceiptGroup>(database, ReceiptGroup.class);
        Query q = new Query(query);
        Condition salesDateCondition = new Condition("salesDate");
        salesDateCondition.operator = "<";
        salesDateCondition.value = date;
        q.addCondition(salesDateCondition);
        return q.queryList();
    }

    /**
     * The same strict cut-off, applied to ReceiptFull rows.
     */
    public List<ReceiptFull> findVisitsBefore(Date date) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<ReceiptFull>(database, ReceiptFull.class);
        Query q = new Query(query);
        Condition salesDateCondition = new Condition("salesDate");
        salesDateCondition.operator = "<";
        salesDateCondition.value = date;
        q.addCondition(salesDateCondition);
        return q.queryList();
    }

    /**
     * Reports through exists() whether any MakerReceipt row has an updateDate strictly later than
     * date. With a null date no condition is added, so exists() is asked of the whole table.
     */
    public boolean hasUpdatesSince(Date date) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<MakerReceipt>(database, MakerReceipt.class);
        Query q = new Query(query);
        if(date != null) {
            Condition updateDateCondition = new Condition("updateDate");
            updateDateCondition.operator = ">";
            updateDateCondition.value = date;
            q.addCondition(updateDateCondition);
        }
        q.toSql();
        return q.exists();
    }

    /**
     * Reads every row of the table kind selects for kinds 4, 8, 10 and 11; any other kind reads
     * RangeItem. search falls back to this when its filter is null, and both map kinds to the same
     * tables.
     */
    public List findAll() {
        switch (kind) {
            case 4: {
                Database database = new Database();
                return new ClassQuery<SimpleReceipt>(database, SimpleReceipt.class).queryAll();
            }
            case 8: {
                Database database = new Database();
                return new ClassQuery<ReceiptGroup>(database, ReceiptGroup.class).queryAll();
            }
            case 10: {
                Database database = new Database();
                return new ClassQuery<BrandRangeRecord>(database, BrandRangeRecord.class).queryAll();
            }
            case 11: {
                Database database = new Database();
                return new ClassQuery<ReceiptFull>(database, ReceiptFull.class).queryAll();
            }
            default:
            {
                Database database = new Database();
                return new ClassQuery<RangeItem>(database, RangeItem.class).queryAll();
            }
        }
    }

    /**
     * Lists ReceiptItem rows with a looser key than findExisting uses for kind 0. When itemCode is
     * non-empty, only rangeKey is matched and campaignId is ignored. Example: itemCode "R1" with
     * amount 7 returns every row whose rangeKey is "R1", whatever its campaignId. When itemCode is
     * null or "", the query falls back to campaignId equal to amount with rangeKey isNull().
     */
    public List<ReceiptItem> findCampaigns(BaseModel model) {
        ReceiptItem reference = (ReceiptItem) model;
        Database database = new Database();
        ClassQuery query = new ClassQuery<ReceiptItem>(database, ReceiptItem.class);
        Query q = new Query(query);
        if(reference.itemCode != null && !reference.itemCode.isEmpty()) {
            Condition rangeCondition = new Condition("rangeKey");
            rangeCondition.equalTo(reference.itemCode);
            q.addCondition(rangeCondition);
        } else {
            Condition campaignCondition = new Condition("campaignId");
            campaignCondition.equalTo(reference.amount);
            q.addCondition(campaignCondition);
            Condition rangeCondition = new Condition("rangeKey");
            rangeCondition.isNull();
            q.addCondition(rangeCondition);
        }
        return q.queryList();
    }

    /**
     * Lists every ReceiptItem whose campaignId equals itemCase.recordId, with no rangeKey filter.
     * itemCase must not be null, since its field is read directly.
     */
    public List<ReceiptItem> findCampaignsById(ReceiptRecord itemCase) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<ReceiptItem>(database, ReceiptItem.class);
        Query q = new Query(query);
        Condition campaignCondition = new Condition("campaignId");
        campaignCondition.equalTo(itemCase.recordId);
        q.addCondition(campaignCondition);
        return q.queryList();
    }

    /**
     * With a null filter this returns findAll(), without the order built here. Otherwise it reads
     * the same table with an optional brandCode match and a two-key order: salesDate first, then
     * receiptId or rangeKey as a tie-break.
     */
    public List search(ReceiptFilter filter) {
        switch (kind) {
            case 4: {
                if(filter == null) {
                    return findAll();
                } else {
                    Database database = new Database();
                    ClassQuery query = new ClassQuery<SimpleReceipt>(database, SimpleReceipt.class);
                    Query q = new Query(query);
                    // brandCode is filtered only when it is non-empty, so a null or "" brandCode
                    // lists every row.
                    if (!TextUtils.isEmpty(filter.brandCode)) {
                        Condition brandCondition = new Condition("brandCode");
                        brandCondition.equalTo(filter.brandCode);
                        q.addCondition(brandCondition);
                    }
                    if (!android.text.TextUtils.isEmpty(null)) {
                        Condition companyCondition = new Condition("companyCode");
                        companyCondition.equalTo(null);
                        q.addCondition(companyCondition);
                    }
                    ArrayList<OrderBy> orderByList = new ArrayList<>();
                    // sortDirection 1 picks OrderBy("salesDate", true); any other value, such as 0
                    // or -1, picks false.
                    if (1 == filter.sortDirection) {
                        orderByList.add(new OrderBy("salesDate", true));
                    } else {
                        orderByList.add(new OrderBy("salesDate", false));
                    }
                    // receiptId comes second so that rows sharing a salesDate still get a fixed
                    // order.
                    orderByList.add(new OrderBy("receiptId", true));
                    // buildOrderByClause, inherited rather than defined here, turns the list into
                    // the string stored in q.orderBy.
                    q.orderBy = buildOrderByClause(orderByList);
                    return q.queryList();
                }
            }
            case 8: {
                if(filter == null) {
                    return findAll();
                } else {
                    Database database = new Database();
                    ClassQuery query = new ClassQuery<ReceiptGroup>(database, ReceiptGroup.class);
                    Query q = new Query(query);
                    // Kind 8 adds no brandCode condition, so every ReceiptGroup row is returned,
                    // only ordered.
                    ArrayList<OrderBy> orderByList = new ArrayList<>();
                    if (1 == filter.sortDirection) {
                        orderByList.add(new OrderBy("salesDate", true));
                    } else {
                        orderByList.add(new OrderBy("salesDate", false));
                    }
                    orderByList.add(new OrderBy("receiptId", true));
                    q.orderBy = buildOrderByClause(orderByList);
                    // The generated SQL is logged through AppUtils.logDebug before the query runs.
                    AppUtils.logDebug(q.toSql());
                    return q.queryList();
                }
            }
            case 10: {
                if(filter == null) {
                    return findAll();
                } else {
                    Database database = new Database();
                    ClassQuery query = new ClassQuery<BrandRangeRecord>(database, BrandRangeRecord.class);
                    Query q = new Query(query);
                    if (!android.text.TextUtils.isEmpty(filter.brandCode)) {
                        Condition brandCondition = new Condition("brandCode");
                        brandCondition.equalTo(filter.brandCode);
                        q.addCondition(brandCondition);
                    }
                    if (!android.text.TextUtils.isEmpty(null)) {
                        Condition companyCondition = new Condition("companyCode");
                        companyCondition.equalTo(null);
                        q.addCondition(companyCondition);
                    }
                    ArrayList<OrderBy> orderByList = new ArrayList<>();
                    if (1 == filter.sortDirection) {
                        orderByList.add(new OrderBy("salesDate", true));
                    } else {
                        orderByList.add(new OrderBy("salesDate", false));
                    }
                    // BrandRangeRecord breaks salesDate ties on rangeKey instead of receiptId.
                    orderByList.add(new OrderBy("rangeKey", true));
                    q.orderBy = buildOrderByClause(orderByList);
                    AppUtils.logDebug(q.toSql());
                    return q.queryList();
                }
            }
            case 11: {
                if(filter == null) {
                    return findAll();
                } else {
                    Database database = new Database();
                    ClassQuery query = new ClassQuery<ReceiptFull>(database, ReceiptFull.class);
                    Query q = new Query(query);
                    if (!android.text.TextUtils.isEmpty(filter.brandCode)) {
                        Condition brandCondition = new Condition("brandCode");
                        brandCondition.equalTo(filter.brandCode);
                        q.addCondition(brandCondition);
                    }
                    if (!android.text.TextUtils.isEmpty(null)) {
                        Condition companyCondition = new Condition("companyCode");
                        companyCondition.equalTo(null);
                        q.addCondition(companyCondition);
                    }
                    ArrayList<OrderBy> orderByList = new ArrayList<>();
                    // The same sortDirection rule as above: only 1 gives true.
                    if (1 == filter.sortDirection) {
                        orderByList.add(new OrderBy("salesDate", true));
                    } else {
                        orderByList.add(new OrderBy("salesDate", false));
                    }
                    orderByList.add(new OrderBy("receiptId", true));
                    q.orderBy = buildOrderByClause(orderByList);
                    return q.queryList();
                }
            }
            default:
            {
                if(filter == null) {
                    return findAll();
                } else {
                    Database database = new Database();
                    ClassQuery query = new ClassQuery<RangeItem>(database, RangeItem.class);
                    Query q = new Query(query);
                    if (!android.text.TextUtils.isEmpty(filter.brandCode)) {
                        Condition brandCondition = new Condition("brandCode");
                        brandCondition.equalTo(filter.brandCode);
                        q.addCondition(brandCondition);
                    }
                    if (!android.text.TextUtils.isEmpty(null)) {
                        Condition companyCondition = new Condition("companyCode");
                        companyCondition.equalTo(null);
                        q.addCondition(companyCondition);
                    }
                    ArrayList<OrderBy> orderByList = new ArrayList<>();
                    // The same choice as the if/else in the other branches, written as a
                    // conditional expression; only sortDirection 1 gives true.
                    orderByList.add(1 == filter.sortDirection ? new OrderBy("salesDate", true) : new OrderBy("salesDate", false));
                    // RangeItem rows, like BrandRangeRecord rows, break ties on rangeKey.
                    orderByList.add(new OrderBy("rangeKey", true));
                    q.orderBy = buildOrderByClause(orderByList);
                    AppUtils.logDebug(q.toSql());
                    return q.queryList();
                }
            }
        }
    }

    /**
     * Lists SortableItem rows whose rangeKey equals s, regardless of kind. The condition is the
     * same one deleteByRangeKey passes to execute().
     */
    public List<SortableItem> findByRangeKey(String s) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<SortableItem>(database, SortableItem.class);
        Query q = new Query(query);
        Condition rangeCondition = new Condition("rangeKey");
        rangeCondition.operator = "=";
        rangeCondition.value = s;
        q.addCondition(rangeCondition);
        return q.queryList();
    }

    /**
     * Returns the lines of one receipt, matched by receiptId and ordered by categoryCode. Kind 9
     * reads ReceiptLine, and every other kind reads ItemLine.
     */
    public List findCategoriesByReceipt(String receiptId) {
        switch (kind) {
            case 9: {
                Database database = new Database();
                ClassQuery query = new ClassQuery<ReceiptLine>(database, ReceiptLine.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                receiptCondition.operator = "=";
                receiptCondition.value = receiptId;
                q.addCondition(receiptCondition);
                // Sets the order through orderBy(true, "categoryCode") on the Query itself instead
                // of assigning the orderBy field as the other methods do.
                q.orderBy(true, "categoryCode");
                return q.queryList();
            }
            default:
            {
                Database database = new Database();
                ClassQuery query = new ClassQuery<ItemLine>(database, ItemLine.class);
                Query q = new Query(query);
                Condition receiptCondition = new Condition("receiptId");
                receiptCondition.operator = "=";
                receiptCondition.value = receiptId;
                q.addCondition(receiptCondition);
                // The same ordering call, for ItemLine rows.
                q.orderBy(true, "categoryCode");
                return q.queryList();
            }
        }
    }

    /**
     * Lists ReceiptItem rows by the receiptId of any BaseReceipt, so SimpleReceipt and ReceiptFull
     * models work alike. itemCase must not be null.
     */
    public List<ReceiptItem> findCampaignsByReceipt(BaseReceipt itemCase) {
        Database database = new Database();
        ClassQuery query = new ClassQuery<ReceiptItem>(database, ReceiptItem.class);
        Query q = new Query(query);
        Condition receiptCondition = new Condition("receiptId");
        receiptCondition.equalTo(itemCase.receiptId);
        q.addCondition(receiptCondition);
        return q.queryList();
    }
}
