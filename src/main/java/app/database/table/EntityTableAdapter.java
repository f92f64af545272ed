/*
 * Moves entity objects in and out of nineteen SQLite tables through one adapter whose tableIndex
 * picks the table in every method: indexes 0 to 17 name one table each, and any other value falls
 * through to the Warranty table and RangeItem. Writes take one of two paths: getInsertSql with
 * bindValues fills positional placeholders, while toContentValues fills named columns. Reads go
 * through newEntity and readFromCursor, and getKeySpec, getKeyOf, getKeyColumn, setRowId and
 * getRowId describe or carry the row key. Fields are tied to columns only by literal names and
 * positions, so for one index the create statement, insert statement, bind positions,
 * ContentValues keys and cursor column names must change together. Dates pass through
 * FlowManager's Date converter as longs, and Boolean fields pass through its Boolean converter as
 * integers; the converter is looked up again at each use.
 */
package app.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.converter.TypeConverter;
import app.db.model.Model;
import app.db.model.Table;
import app.db.query.Condition;
import app.db.query.ConditionGroup;
import receipt.mapping.FlowManager;

import java.util.Date;

/**
 * One adapter for all entity tables; {@link #tableIndex} selects the table it handles.
 */
public final class EntityTableAdapter extends Table {
    /**
     * Read by every switch in the class and never reassigned, because it is final. Most switches
     * send their default branch to the Warranty table and RangeItem, so a negative index or one of
     * 18 and above behaves as Warranty there. The exceptions are getRowId and getKeyColumn, which
     * defer to Table, and setRowId, which leaves the entity untouched.
     */
    public final int tableIndex;

    /**
     * No range check is made. An index outside 0 to 17 is stored as given and then handled by the
     * default branch of each switch.
     */
    public EntityTableAdapter(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    /**
     * Returns a new, empty instance of the class that getEntityClass reports for the same index.
     * bindValues, toContentValues, getKeyOf and readFromCursor all cast to that same class, so a
     * model built here passes their casts. For example, index 10 yields a StoreReceipt, which
     * getTableName pairs with Mystore and readFromCursor fills through readMystore.
     */
    @SuppressWarnings("unchecked")
    public Model newEntity() {
        Model model;
        // The index-to-class order in this switch is repeated in every other switch of the class.
        // Adding or renumbering a table means editing the same case number in all of them, or the
        // casts elsewhere will throw ClassCastException.
        switch (tableIndex) {
            case 0:
                model = new ReceiptItem();
                break;
            case 1:
                model = new ReceiptRecord();
                break;
            case 2:
                model = new PointRecord();
                break;
            case 3:
                model = new CompanyInfo();
                break;
            case 4:
                model = new ReceiptWithCompany();
                break;
            case 5:
                model = new CouponRecord();
                break;
            case 6:
                model = new SimpleReceipt();
                break;
            case 7:
                model = new ReceiptWithStore();
                break;
            case 8:
                model = new SortableItem();
                break;
            case 9:
                model = new MakerInfo();
                break;
            case 10:
                model = new StoreReceipt();
                break;
            case 11:
                model = new MakerReceipt();
                break;
            case 12:
                model = new ReceiptGroup();
                break;
            case 13:
                model = new ReceiptLine();
                break;
            case 14:
                model = new BrandRangeRecord();
                break;
            case 15:
                model = new ReceiptFull();
                break;
            case 16:
                model = new ItemLine();
                break;
            case 17:
                model = new StoreInfo();
                break;
            // Reached by every index other than 0 to 17, which matches the Warranty choice in
            // getTableName, getCreateTableSql and getInsertSql.
            default:
                model = new RangeItem();
                break;
        }
        return model;
    }

    /**
     * Writes the id into the entity's id field only for the eight tables whose create statement
     * declares `id INTEGER PRIMARY KEY AUTOINCREMENT`: indexes 0, 2, 5, 8, 10, 13, 16 and 17.
     * getRowId reads back the same field for each of these indexes, so a set followed by a get
     * returns the value that was set.
     */
    @Override
    public void setRowId(Model entity, long id) {
        // Each case casts to the entity class of its index, so passing a model of another class
        // throws ClassCastException before any field is written.
        switch (tableIndex) {
            case 0:
                ((ReceiptItem) entity).itemId = id;
                break;
            case 2:
                ((PointRecord) entity).pointId = id;
                break;
            case 5:
                ((CouponRecord) entity).couponId = id;
                break;
            case 8:
                ((SortableItem) entity).itemId = id;
                break;
            case 10:
                ((StoreReceipt) entity).storeId = id;
                break;
            case 13:
                ((ReceiptLine) entity).lineId = id;
                break;
            case 16:
                ((ItemLine) entity).lineId = id;
                break;
            case 17:
                ((StoreInfo) entity).storeId = id;
                break;
            // Indexes 1, 3, 4, 6, 7, 9, 11, 12, 14 and 15 reach this branch, as does any index
            // outside 0 to 17. Their tables are keyed by a column the entity supplies, so the
            // entity keeps the key it already holds.
            default:
                break;
        }
    }

    /**
     * Fills the placeholders of getInsertSql for this index, in exactly that statement's column
     * order, counting from position 1 as SQLiteStatement does. A nullable reference binds SQL NULL
     * when it is null. A Date is sent to the Date converter and cast to Long, and a Boolean is
     * sent to the Boolean converter and cast to Integer, so a converter returning another type
     * throws ClassCastException. The autoincrement id column is absent from those statements and
     * is not bound here, which leaves its value to SQLite.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindValues(SQLiteStatement statement, Model entity) {
        // Each case starts by casting entity to the class newEntity builds for the same index, so
        // a model of another class throws ClassCastException before any position is bound.
        switch (tableIndex) {
            case 0:
                // ApplicationChance takes nine placeholders. Because id is left out, position 3 is
                // RANGEKEY and the data columns run from 3 to 9.
                ReceiptItem receiptItem = (ReceiptItem) entity;
                // A null date binds NULL without calling the converter, so the converter only
                // receives non-null dates here. The same pattern covers every nullable Date in
                // this method and the helpers below.
                if (receiptItem.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptItem.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptItem.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptItem.updateDate));
                } else {
                    statement.bindNull(2);
                }
                // itemCode fills RANGEKEY at position 3 and itemName fills RECEIPTID at position
                // 4. toContentValues and readFromCursor use the same rangeKey/itemCode and
                // receiptId/itemName pairs, so the three places must change together.
                String itemCode = receiptItem.itemCode;
                if (itemCode != null) {
                    statement.bindString(3, itemCode);
                } else {
                    statement.bindNull(3);
                }
                String itemName = receiptItem.itemName;
                if (itemName != null) {
                    statement.bindString(4, itemName);
                } else {
                    statement.bindNull(4);
                }
                // Integer fields unbox into bindLong, and unboxing a null Integer throws
                // NullPointerException; that is why the null test comes first. quantity fills
                // RECEIPTLINENUMBER at position 5.
                Integer quantity = receiptItem.quantity;
                if (quantity != null) {
                    statement.bindLong(5, quantity);
                } else {
                    statement.bindNull(5);
                }
                // amount is bound to CAMPAIGNID at position 6 with no null branch. readFromCursor
                // restores it with getLong and no isNull test.
                statement.bindLong(6, receiptItem.amount);
                // itemDescription fills the STATUS column at position 7.
                String itemDescription = receiptItem.itemDescription;
                if (itemDescription != null) {
                    statement.bindString(7, itemDescription);
                } else {
                    statement.bindNull(7);
                }
                // rank fills the column named QUANTITY at position 8, while the quantity field
                // went to RECEIPTLINENUMBER at position 5. Keep this crossing in mind when
                // renaming either one.
                Integer rank = receiptItem.rank;
                if (rank != null) {
                    statement.bindLong(8, rank);
                } else {
                    statement.bindNull(8);
                }
                // itemNote fills CAMPAIGNTARGETTYPE, the last of the nine positions.
                String itemNote = receiptItem.itemNote;
                if (itemNote != null) {
                    statement.bindString(9, itemNote);
                } else {
                    statement.bindNull(9);
                }
                break;
            case 1:
                // Campaign takes nineteen placeholders, one for every column of its create
                // statement. Unlike the autoincrement tables, its key CAMPAIGNID is part of the
                // insert and is bound at position 3.
                ReceiptRecord receiptRecord = (ReceiptRecord) entity;
                if (receiptRecord.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptRecord.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.updateDate));
                } else {
                    statement.bindNull(2);
                }
                // recordId is bound without a null branch. It is the value campaignKey later
                // matches against campaignId, so the row written here is found again through that
                // field.
                statement.bindLong(3, receiptRecord.recordId);
                // receiptNo, customerCode, cardNo, memo and reference fill positions 4 to 8:
                // CAMPAIGNTYPE, CAMPAIGNTARGETTYPE, CAMPAIGNTITLE, CAMPAIGNSPONSORPHRASE and
                // CAMPAIGNSTOREPHRASE.
                String receiptNo = receiptRecord.receiptNo;
                if (receiptNo != null) {
                    statement.bindString(4, receiptNo);
                } else {
                    statement.bindNull(4);
                }
                String customerCode = receiptRecord.customerCode;
                if (customerCode != null) {
                    statement.bindString(5, customerCode);
                } else {
                    statement.bindNull(5);
                }
                String cardNo = receiptRecord.cardNo;
                if (cardNo != null) {
                    statement.bindString(6, cardNo);
                } else {
                    statement.bindNull(6);
                }
                String memoValue = receiptRecord.memo;
                if (memoValue != null) {
                    statement.bindString(7, memoValue);
                } else {
                    statement.bindNull(7);
                }
                String reference = receiptRecord.reference;
                if (reference != null) {
                    statement.bindString(8, reference);
                } else {
                    statement.bindNull(8);
                }
                // Six dates fill positions 9 to 14 in pairs: startDate and endDate go to the PLACE
                // datetimes, issueDate and cancelDate to the APPLICATION datetimes, and updateTime
                // and printDate to the TARGET datetimes.
                if (receiptRecord.startDate != null) {
                    statement.bindLong(9, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.startDate));
                } else {
                    statement.bindNull(9);
                }
                if (receiptRecord.endDate != null) {
                    statement.bindLong(10, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.endDate));
                } else {
                    statement.bindNull(10);
                }
                if (receiptRecord.issueDate != null) {
                    statement.bindLong(11, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.issueDate));
                } else {
                    statement.bindNull(11);
                }
                if (receiptRecord.cancelDate != null) {
                    statement.bindLong(12, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.cancelDate));
                } else {
                    statement.bindNull(12);
                }
                if (receiptRecord.updateTime != null) {
                    statement.bindLong(13, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.updateTime));
                } else {
                    statement.bindNull(13);
                }
                if (receiptRecord.printDate != null) {
                    statement.bindLong(14, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.printDate));
                } else {
                    statement.bindNull(14);
                }
                // statusText, typeText and kindText fill positions 15 to 17:
                // CAMPAIGNTHUMBNAILIMAGESAVEDFILEURL, PURCHASEUNITNAMING and DELIVERYSTATUSTYPE.
                String statusText = receiptRecord.statusText;
                if (statusText != null) {
                    statement.bindString(15, statusText);
                } else {
                    statement.bindNull(15);
                }
                String typeText = receiptRecord.typeText;
                if (typeText != null) {
                    statement.bindString(16, typeText);
                } else {
                    statement.bindNull(16);
                }
                String kindText = receiptRecord.kindText;
                if (kindText != null) {
                    statement.bindString(17, kindText);
                } else {
                    statement.bindNull(17);
                }
                // printed and cancelled fill ALLSTORESFLAG and ALLCOMPANIESFLAG with no null
                // branch. The converter result is cast to Integer and its intValue is bound, so a
                // result of another type throws ClassCastException and a null result throws
                // NullPointerException before the statement runs.
                statement.bindLong(18, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptRecord.printed)).intValue());
                statement.bindLong(19, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptRecord.cancelled)).intValue());
                break;
            case 2:
                // CampaignStore takes five placeholders, and id is left to SQLite. pointValue
                // fills CAMPAIGNID at position 3, pointCode fills COMPANYCODE at 4 and pointName
                // fills STORECODE at 5.
                PointRecord pointRecord = (PointRecord) entity;
                if (pointRecord.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(pointRecord.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (pointRecord.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(pointRecord.updateDate));
                } else {
                    statement.bindNull(2);
                }
                // pointValue is bound without a null branch, like amount in index 0, and
                // readFromCursor reads it back with getLong.
                statement.bindLong(3, pointRecord.pointValue);
                String pointCode = pointRecord.pointCode;
                if (pointCode != null) {
                    statement.bindString(4, pointCode);
                } else {
                    statement.bindNull(4);
                }
                String pointName = pointRecord.pointName;
                if (pointName != null) {
                    statement.bindString(5, pointName);
                } else {
                    statement.bindNull(5);
                }
                break;
            case 3:
                // Company takes six placeholders. Its key COMPANYCODE is bound at position 3 from
                // companyCode, and a null code binds NULL into that key column.
                CompanyInfo companyInfo = (CompanyInfo) entity;
                if (companyInfo.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(companyInfo.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (companyInfo.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(companyInfo.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String companyCode = companyInfo.companyCode;
                if (companyCode != null) {
                    statement.bindString(3, companyCode);
                } else {
                    statement.bindNull(3);
                }
                // companyName fills COMPANYSHORTNAME at position 4 and companyLogoUrl fills
                // COMPANYLOGOURL at 5. toContentValues and readFromCursor use the same pairs.
                String companyName = companyInfo.companyName;
                if (companyName != null) {
                    statement.bindString(4, companyName);
                } else {
                    statement.bindNull(4);
                }
                String companyLogoUrl = companyInfo.companyLogoUrl;
                if (companyLogoUrl != null) {
                    statement.bindString(5, companyLogoUrl);
                } else {
                    statement.bindNull(5);
                }
                // sortOrder fills the integer COUPONUSABLENUMBER at position 6, the last one.
                Integer sortOrder = companyInfo.sortOrder;
                if (sortOrder != null) {
                    statement.bindLong(6, sortOrder);
                } else {
                    statement.bindNull(6);
                }
                break;
            case 4:
                // Coupon takes twenty-two placeholders, the longest insert in this class. Its key
                // COUPONID is bound at position 3 from couponId without a null check.
                ReceiptWithCompany receiptWithCompany = (ReceiptWithCompany) entity;
                if (receiptWithCompany.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptWithCompany.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.updateDate));
                } else {
                    statement.bindNull(2);
                }
                // couponId is the value couponKey matches on, so it decides which Coupon row later
                // key lookups find.
                statement.bindLong(3, receiptWithCompany.couponId);
                // All cases of one switch share a single block scope in Java, so a second local
                // named receiptNo would not compile. The trailing underscores here and in later
                // cases only keep the local names distinct.
                String receiptNo_ = receiptWithCompany.receiptNo;
                if (receiptNo_ != null) {
                    statement.bindString(4, receiptNo_);
                } else {
                    statement.bindNull(4);
                }
                // customerCode, cardNo, memo and reference fill positions 5 to 8:
                // COUPONTHUMBNAILIMAGESAVEDFILEURL, COUPONTITLE, COUPONFORMTYPE and
                // COUPONPRICETYPE.
                String customerCode_ = receiptWithCompany.customerCode;
                if (customerCode_ != null) {
                    statement.bindString(5, customerCode_);
                } else {
                    statement.bindNull(5);
                }
                String cardNo_ = receiptWithCompany.cardNo;
                if (cardNo_ != null) {
                    statement.bindString(6, cardNo_);
                } else {
                    statement.bindNull(6);
                }
                String memoValue_ = receiptWithCompany.memo;
                if (memoValue_ != null) {
                    statement.bindString(7, memoValue_);
                } else {
                    statement.bindNull(7);
                }
                String reference_ = receiptWithCompany.reference;
                if (reference_ != null) {
                    statement.bindString(8, reference_);
                } else {
                    statement.bindNull(8);
                }
                // totalCount fills the integer COUPONPRICE at position 9, then storeName and
                // storeCode fill COUPONPRICESPECIFYPHRASE at 10 and COUPONPURCHASESAMPLINGPHRASE
                // at 11.
                Integer totalCount = receiptWithCompany.totalCount;
                if (totalCount != null) {
                    statement.bindLong(9, totalCount);
                } else {
                    statement.bindNull(9);
                }
                String storeName = receiptWithCompany.storeName;
                if (storeName != null) {
                    statement.bindString(10, storeName);
                } else {
                    statement.bindNull(10);
                }
                String storeCode = receiptWithCompany.storeCode;
                if (storeCode != null) {
                    statement.bindString(11, storeCode);
                } else {
                    statement.bindNull(11);
                }
                // startDate, endDate, issueDate and cancelDate fill positions 12 to 15 in this
                // order: PLACE start, PLACE end, USE start, USE end.
                if (receiptWithCompany.startDate != null) {
                    statement.bindLong(12, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.startDate));
                } else {
                    statement.bindNull(12);
                }
                if (receiptWithCompany.endDate != null) {
                    statement.bindLong(13, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.endDate));
                } else {
                    statement.bindNull(13);
                }
                if (receiptWithCompany.issueDate != null) {
                    statement.bindLong(14, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.issueDate));
                } else {
                    statement.bindNull(14);
                }
                if (receiptWithCompany.cancelDate != null) {
                    statement.bindLong(15, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.cancelDate));
                } else {
                    statement.bindNull(15);
                }
                // statusText fills DELIVERYSTATUSTYPE at position 16 and typeText fills
                // COUPONUSESTATUS at 17.
                String statusText_ = receiptWithCompany.statusText;
                if (statusText_ != null) {
                    statement.bindString(16, statusText_);
                } else {
                    statement.bindNull(16);
                }
                String typeText_ = receiptWithCompany.typeText;
                if (typeText_ != null) {
                    statement.bindString(17, typeText_);
                } else {
                    statement.bindNull(17);
                }

                // totalAmount fills COUPONUSELIMITCOUNT at position 18. It sits between two text
                // columns because positions follow the insert statement's column order, not the
                // field types.
                Integer totalAmount = receiptWithCompany.totalAmount;
                if (totalAmount != null) {
                    statement.bindLong(18, totalAmount);
                } else {
                    statement.bindNull(18);
                }

                // kindText, printText and memoText fill positions 19 to 21: COUPONSTOREPHRASE,
                // EXCHANGEBARCODEDISPLAYTYPE and EXCHANGEBARCODENO.
                String kindText_ = receiptWithCompany.kindText;
                if (kindText_ != null) {
                    statement.bindString(19, kindText_);
                } else {
                    statement.bindNull(19);
                }
                String printText = receiptWithCompany.printText;
                if (printText != null) {
                    statement.bindString(20, printText);
                } else {
                    statement.bindNull(20);
                }
                String memoText = receiptWithCompany.memoText;
                if (memoText != null) {
                    statement.bindString(21, memoText);
                } else {
                    statement.bindNull(21);
                }

                // hasItems fills ALLSTORESFLAG at position 22 with no null branch, in the same way
                // as the two flags of index 1.
                statement.bindLong(22, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptWithCompany.hasItems)).intValue());
                break;
            case 5:
                // CouponStore takes five placeholders and repeats the CampaignStore layout.
                // couponValue goes to COUPONID, couponCode to COMPANYCODE and couponName to
                // STORECODE, and id is left to SQLite.
                CouponRecord couponRecord = (CouponRecord) entity;
                if (couponRecord.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(couponRecord.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (couponRecord.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(couponRecord.updateDate));
                } else {
                    statement.bindNull(2);
                }
                // couponValue is bound without a null branch. The entity's own couponId is the
                // autoincrement id and is not bound here.
                statement.bindLong(3, couponRecord.couponValue);
                String code = couponRecord.couponCode;
                if (code != null) {
                    statement.bindString(4, code);
                } else {
                    statement.bindNull(4);
                }
                String name = couponRecord.couponName;
                if (name != null) {
                    statement.bindString(5, name);
                } else {
                    statement.bindNull(5);
                }
                break;
            case 6:
                // DeletedReceipt takes thirteen placeholders, with its text key RECEIPTID at
                // position 3. A null receiptId binds NULL into the key column.
                SimpleReceipt simpleReceipt = (SimpleReceipt) entity;
                if (simpleReceipt.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (simpleReceipt.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String receiptId = simpleReceipt.receiptId;
                if (receiptId != null) {
                    statement.bindString(3, receiptId);
                } else {
                    statement.bindNull(3);
                }
                // salesDate fills position 4 and the Integer totalPrice fills position 5. Both are
                // null-tested before binding.
                if (simpleReceipt.salesDate != null) {
                    statement.bindLong(4, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.salesDate));
                } else {
                    statement.bindNull(4);
                }
                Integer totalPrice = simpleReceipt.totalPrice;
                if (totalPrice != null) {
                    statement.bindLong(5, totalPrice);
                } else {
                    statement.bindNull(5);
                }
                // The company, store and brand fields each go to the column of the same name, at
                // positions 6 to 10 and 12 to 13. bindReceipt and bindWarranty use this same
                // naming.
                String companyCode_ = simpleReceipt.companyCode;
                if (companyCode_ != null) {
                    statement.bindString(6, companyCode_);
                } else {
                    statement.bindNull(6);
                }
                String companyNameBought = simpleReceipt.companyNameBought;
                if (companyNameBought != null) {
                    statement.bindString(7, companyNameBought);
                } else {
                    statement.bindNull(7);
                }
                String companyLogoUrlBought = simpleReceipt.companyLogoUrlBought;
                if (companyLogoUrlBought != null) {
                    statement.bindString(8, companyLogoUrlBought);
                } else {
                    statement.bindNull(8);
                }
                String storeCode_ = simpleReceipt.storeCode;
                if (storeCode_ != null) {
                    statement.bindString(9, storeCode_);
                } else {
                    statement.bindNull(9);
                }
                String storeNameBought = simpleReceipt.storeNameBought;
                if (storeNameBought != null) {
                    statement.bindString(10, storeNameBought);
                } else {
                    statement.bindNull(10);
                }
                // Here trainingModeFlag is null-tested before conversion, so an unset flag binds
                // NULL at position 11. index 14 converts its trainingModeFlag without that test.
                if (simpleReceipt.trainingModeFlag != null) {
                    statement.bindLong(11, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(simpleReceipt.trainingModeFlag)).intValue());
                } else {
                    statement.bindNull(11);
                }
                String brandCode = simpleReceipt.brandCode;
                if (brandCode != null) {
                    statement.bindString(12, brandCode);
                } else {
                    statement.bindNull(12);
                }
                String brandNameBought = simpleReceipt.brandNameBought;
                if (brandNameBought != null) {
                    statement.bindString(13, brandNameBought);
                } else {
                    statement.bindNull(13);
                }
                break;
            case 7:
                // IndividualPromotionReceipt takes twelve placeholders. receiptNo fills the key
                // RANGEKEY at position 3, which is the value promotionKey matches on, and
                // customerCode fills PROMOTIONNO at 4.
                ReceiptWithStore receiptWithStore = (ReceiptWithStore) entity;
                if (receiptWithStore.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptWithStore.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String receiptNo__ = receiptWithStore.receiptNo;
                if (receiptNo__ != null) {
                    statement.bindString(3, receiptNo__);
                } else {
                    statement.bindNull(3);
                }
                String customerCode__ = receiptWithStore.customerCode;
                if (customerCode__ != null) {
                    statement.bindString(4, customerCode__);
                } else {
                    statement.bindNull(4);
                }
                // startDate, endDate and issueDate fill STARTDATE, SALESDATE and EXPIREDATE at
                // positions 5 to 7. readFromCursor reads SALESDATE back into endDate and
                // EXPIREDATE into issueDate, so a row returns the same fields it was written from.
                if (receiptWithStore.startDate != null) {
                    statement.bindLong(5, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.startDate));
                } else {
                    statement.bindNull(5);
                }
                if (receiptWithStore.endDate != null) {
                    statement.bindLong(6, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.endDate));
                } else {
                    statement.bindNull(6);
                }
                if (receiptWithStore.issueDate != null) {
                    statement.bindLong(7, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.issueDate));
                } else {
                    statement.bindNull(7);
                }
                // statusText and typeText fill COMPANYCODE and STORECODE at positions 8 and 9.
                // kindText, printText and memoText then fill MESSAGE1, MESSAGE2 and
                // BACKGROUNDBITMAPURL at 10 to 12.
                String statusText__ = receiptWithStore.statusText;
                if (statusText__ != null) {
                    statement.bindString(8, statusText__);
                } else {
                    statement.bindNull(8);
                }
                String typeText__ = receiptWithStore.typeText;
                if (typeText__ != null) {
                    statement.bindString(9, typeText__);
                } else {
                    statement.bindNull(9);
                }
                String kindText__ = receiptWithStore.kindText;
                if (kindText__ != null) {
                    statement.bindString(10, kindText__);
                } else {
                    statement.bindNull(10);
                }
                String printText_ = receiptWithStore.printText;
                if (printText_ != null) {
                    statement.bindString(11, printText_);
                } else {
                    statement.bindNull(11);
                }
                String memoText_ = receiptWithStore.memoText;
                if (memoText_ != null) {
                    statement.bindString(12, memoText_);
                } else {
                    statement.bindNull(12);
                }
                break;
            case 8:
                // IndividualPromotionReceiptBarcode takes five placeholders, and id is left to
                // SQLite. itemName fills RANGEKEY, sortOrder fills the integer BARCODENO and
                // itemCode fills the text BARCODE.
                SortableItem sortableItem = (SortableItem) entity;
                if (sortableItem.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(sortableItem.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (sortableItem.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(sortableItem.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String itemName_ = sortableItem.itemName;
                if (itemName_ != null) {
                    statement.bindString(3, itemName_);
                } else {
                    statement.bindNull(3);
                }
                Integer sortOrder_ = sortableItem.sortOrder;
                if (sortOrder_ != null) {
                    statement.bindLong(4, sortOrder_);
                } else {
                    statement.bindNull(4);
                }
                String itemCode_ = sortableItem.itemCode;
                if (itemCode_ != null) {
                    statement.bindString(5, itemCode_);
                } else {
                    statement.bindNull(5);
                }
                break;
            case 9:
                // Maker takes four placeholders: the key MAKERCODE from makerCode at position 3,
                // and MAKERSHORTNAME from makerName at 4.
                MakerInfo makerInfo = (MakerInfo) entity;
                if (makerInfo.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerInfo.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (makerInfo.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerInfo.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String makerCode = makerInfo.makerCode;
                if (makerCode != null) {
                    statement.bindString(3, makerCode);
                } else {
                    statement.bindNull(3);
                }
                String makerName = makerInfo.makerName;
                if (makerName != null) {
                    statement.bindString(4, makerName);
                } else {
                    statement.bindNull(4);
                }
                break;
            case 10:
                // Mystore takes seven placeholders, and id is left to SQLite. companyCode and
                // storeCode go to columns of the same names at positions 3 and 4.
                StoreReceipt storeReceipt = (StoreReceipt) entity;
                if (storeReceipt.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (storeReceipt.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String myStoreCompanyCode = storeReceipt.companyCode;
                if (myStoreCompanyCode != null) {
                    statement.bindString(3, myStoreCompanyCode);
                } else {
                    statement.bindNull(3);
                }
                String myStoreStoreCode = storeReceipt.storeCode;
                if (myStoreStoreCode != null) {
                    statement.bindString(4, myStoreStoreCode);
                } else {
                    statement.bindNull(4);
                }
                // Dates and the flag interleave in insert-statement order: startDate goes to
                // FIRSTDATE at 5, printed to MYSTOREVALIDFLAG at 6, and endDate to LASTREMINDDATE
                // at 7.
                if (storeReceipt.startDate != null) {
                    statement.bindLong(5, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.startDate));
                } else {
                    statement.bindNull(5);
                }
                // printed is null-tested here, so an unset flag binds NULL. readMystore likewise
                // maps a NULL column through the converter's null case, so the row round-trips.
                if (storeReceipt.printed != null) {
                    statement.bindLong(6, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(storeReceipt.printed)).intValue());
                } else {
                    statement.bindNull(6);
                }
                if (storeReceipt.endDate != null) {
                    statement.bindLong(7, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.endDate));
                } else {
                    statement.bindNull(7);
                }
                break;
            case 11:
                // Notice takes twelve placeholders. receiptId is an Integer on this entity and
                // fills the key NOTICEID at position 3 through bindLong after a null test.
                MakerReceipt makerReceipt = (MakerReceipt) entity;
                if (makerReceipt.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (makerReceipt.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.updateDate));
                } else {
                    statement.bindNull(2);
                }
                Integer receiptId_ = makerReceipt.receiptId;
                if (receiptId_ != null) {
                    statement.bindLong(3, receiptId_);
                } else {
                    statement.bindNull(3);
                }
                // startDate and endDate fill NOTICEPLACESTARTDATETIME and NOTICEPLACEENDDATETIME
                // at positions 4 and 5, ahead of the text columns.
                if (makerReceipt.startDate != null) {
                    statement.bindLong(4, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.startDate));
                } else {
                    statement.bindNull(4);
                }
                if (makerReceipt.endDate != null) {
                    statement.bindLong(5, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.endDate));
                } else {
                    statement.bindNull(5);
                }
                // receiptNo, customerCode, cardNo, memo and statusText fill positions 6 to 10:
                // NOTICETITLE, NOTICEMESSAGE, NOTICECLIENTIMAGESAVEDFILEURL, DELIVERYSTATUSTYPE
                // and NOTICESTOREPHRASE.
                String receiptNo___ = makerReceipt.receiptNo;
                if (receiptNo___ != null) {
                    statement.bindString(6, receiptNo___);
                } else {
                    statement.bindNull(6);
                }
                String customerCode___ = makerReceipt.customerCode;
                if (customerCode___ != null) {
                    statement.bindString(7, customerCode___);
                } else {
                    statement.bindNull(7);
                }
                String cardNo___ = makerReceipt.cardNo;
                if (cardNo___ != null) {
                    statement.bindString(8, cardNo___);
                } else {
                    statement.bindNull(8);
                }
                String memo__ = makerReceipt.memo;
                if (memo__ != null) {
                    statement.bindString(9, memo__);
                } else {
                    statement.bindNull(9);
                }
                String statusText___ = makerReceipt.statusText;
                if (statusText___ != null) {
                    statement.bindString(10, statusText___);
                } else {
                    statement.bindNull(10);
                }
                // makerCode and companyCode end the row at positions 11 and 12, under columns of
                // the same names.
                String makerCode_ = makerReceipt.makerCode;
                if (makerCode_ != null) {
                    statement.bindString(11, makerCode_);
                } else {
                    statement.bindNull(11);
                }
                String companyCode__ = makerReceipt.companyCode;
                if (companyCode__ != null) {
                    statement.bindString(12, companyCode__);
                } else {
                    statement.bindNull(12);
                }
                break;
            case 12:
                // OcrReceipt takes nine placeholders. groupId fills the key RECEIPTID at position
                // 3 and groupName fills SORTABLERANGEKEY at 4.
                ReceiptGroup receiptGroup = (ReceiptGroup) entity;
                if (receiptGroup.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptGroup.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String groupId = receiptGroup.groupId;
                if (groupId != null) {
                    statement.bindString(3, groupId);
                } else {
                    statement.bindNull(3);
                }
                String groupName = receiptGroup.groupName;
                if (groupName != null) {
                    statement.bindString(4, groupName);
                } else {
                    statement.bindNull(4);
                }
                // groupDate fills SALESDATE at position 5 and groupCount fills the integer
                // TOTALPRICE at 6. groupCode and groupMemo then fill COMPANYANDSTORENAME and
                // STORENAME at 7 and 8.
                if (receiptGroup.groupDate != null) {
                    statement.bindLong(5, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.groupDate));
                } else {
                    statement.bindNull(5);
                }
                Integer groupCount = receiptGroup.groupCount;
                if (groupCount != null) {
                    statement.bindLong(6, groupCount);
                } else {
                    statement.bindNull(6);
                }
                String groupCode = receiptGroup.groupCode;
                if (groupCode != null) {
                    statement.bindString(7, groupCode);
                } else {
                    statement.bindNull(7);
                }
                String groupMemo = receiptGroup.groupMemo;
                if (groupMemo != null) {
                    statement.bindString(8, groupMemo);
                } else {
                    statement.bindNull(8);
                }
                // groupPrinted is null-tested, so an unset flag binds NULL into ISREAD at position
                // 9.
                if (receiptGroup.groupPrinted != null) {
                    statement.bindLong(9, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptGroup.groupPrinted)).intValue());
                } else {
                    statement.bindNull(9);
                }
                break;
            case 13:
                // OcrReceiptDetail takes six placeholders, and id is left to SQLite. lineCode
                // fills RECEIPTID, lineName fills CATEGORYCODE, lineNote fills CATEGORYNAME and
                // lineCount fills CATEGORYPRICE.
                ReceiptLine receiptLine = (ReceiptLine) entity;
                if (receiptLine.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptLine.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (receiptLine.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptLine.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String lineCode = receiptLine.lineCode;
                if (lineCode != null) {
                    statement.bindString(3, lineCode);
                } else {
                    statement.bindNull(3);
                }
                String lineName = receiptLine.lineName;
                if (lineName != null) {
                    statement.bindString(4, lineName);
                } else {
                    statement.bindNull(4);
                }
                String lineNote = receiptLine.lineNote;
                if (lineNote != null) {
                    statement.bindString(5, lineNote);
                } else {
                    statement.bindNull(5);
                }
                Integer lineCount = receiptLine.lineCount;
                if (lineCount != null) {
                    statement.bindLong(6, lineCount);
                } else {
                    statement.bindNull(6);
                }
                break;
            case 14:
                // OtherReceipt takes sixteen placeholders, with its key RANGEKEY bound at position
                // 3 from rangeKey.
                BrandRangeRecord brandRangeRecord = (BrandRangeRecord) entity;
                if (brandRangeRecord.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (brandRangeRecord.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String rangeKey = brandRangeRecord.rangeKey;
                if (rangeKey != null) {
                    statement.bindString(3, rangeKey);
                } else {
                    statement.bindNull(3);
                }
                // salesDate at position 4 and the company, store and brand fields go to columns of
                // their own names, the same layout DeletedReceipt, Receipt and Warranty use.
                if (brandRangeRecord.salesDate != null) {
                    statement.bindLong(4, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.salesDate));
                } else {
                    statement.bindNull(4);
                }
                String companyCode___ = brandRangeRecord.companyCode;
                if (companyCode___ != null) {
                    statement.bindString(5, companyCode___);
                } else {
                    statement.bindNull(5);
                }
                String companyNameBought_ = brandRangeRecord.companyNameBought;
                if (companyNameBought_ != null) {
                    statement.bindString(6, companyNameBought_);
                } else {
                    statement.bindNull(6);
                }
                String companyLogoUrlBought_ = brandRangeRecord.companyLogoUrlBought;
                if (companyLogoUrlBought_ != null) {
                    statement.bindString(7, companyLogoUrlBought_);
                } else {
                    statement.bindNull(7);
                }
                String storeCode___ = brandRangeRecord.storeCode;
                if (storeCode___ != null) {
                    statement.bindString(8, storeCode___);
                } else {
                    statement.bindNull(8);
                }
                String storeNameBought_ = brandRangeRecord.storeNameBought;
                if (storeNameBought_ != null) {
                    statement.bindString(9, storeNameBought_);
                } else {
                    statement.bindNull(9);
                }
                // isRead and trainingModeFlag fill positions 10 and 11 with no null branch. The
                // Integer cast and intValue call therefore run on whatever the converter returns.
                statement.bindLong(10, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.isRead)).intValue());
                statement.bindLong(11, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.trainingModeFlag)).intValue());
                String brandCode_ = brandRangeRecord.brandCode;
                if (brandCode_ != null) {
                    statement.bindString(12, brandCode_);
                } else {
                    statement.bindNull(12);
                }
                String brandNameBought_ = brandRangeRecord.brandNameBought;
                if (brandNameBought_ != null) {
                    statement.bindString(13, brandNameBought_);
                } else {
                    statement.bindNull(13);
                }
                // pointGrantCount at position 14 is null-tested. pointLotteryFlag at 15 is
                // converted without a test, and the Date pointLotteryLimit fills the last
                // position, 16.
                Integer pointGrantCount = brandRangeRecord.pointGrantCount;
                if (pointGrantCount != null) {
                    statement.bindLong(14, pointGrantCount);
                } else {
                    statement.bindNull(14);
                }
                statement.bindLong(15, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.pointLotteryFlag)).intValue());
                if (brandRangeRecord.pointLotteryLimit != null) {
                    statement.bindLong(16, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.pointLotteryLimit));
                } else {
                    statement.bindNull(16);
                }
                break;
            case 15:
                // Receipt has nineteen placeholders. Its binding is kept in bindReceipt.
                bindReceipt(statement, entity);
                break;
            case 16:
                // ItemLine binds the same six positions as ReceiptLine in index 13, against
                // ReceiptDetail's identical column list.
                ItemLine itemLine = (ItemLine) entity;
                if (itemLine.createDate != null) {
                    statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(itemLine.createDate));
                } else {
                    statement.bindNull(1);
                }
                if (itemLine.updateDate != null) {
                    statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(itemLine.updateDate));
                } else {
                    statement.bindNull(2);
                }
                String lineCode_ = itemLine.lineCode;
                if (lineCode_ != null) {
                    statement.bindString(3, lineCode_);
                } else {
                    statement.bindNull(3);
                }
                String lineName_ = itemLine.lineName;
                if (lineName_ != null) {
                    statement.bindString(4, lineName_);
                } else {
                    statement.bindNull(4);
                }
                String lineNote_ = itemLine.lineNote;
                if (lineNote_ != null) {
                    statement.bindString(5, lineNote_);
                } else {
                    statement.bindNull(5);
                }
                Integer lineCount_ = itemLine.lineCount;
                if (lineCount_ != null) {
                    statement.bindLong(6, lineCount_);
                } else {
                    statement.bindNull(6);
                }
                break;
            case 17:
                // Store binds its five values in bindStore.
                bindStore(statement, entity);
                break;
            default:
                // Every index outside 0 to 17 binds as a Warranty row, matching the default
                // Warranty insert statement.
                bindWarranty(statement, entity);
                break;
        }
    }

    /**
     * Binds the fifteen Warranty placeholders from a RangeItem. The key rangeKey goes to position
     * 3 and srcRangeKey to 4, and every field goes to the column of its own name. The cast throws
     * ClassCastException unless the model is a RangeItem.
     */
    private void bindWarranty(SQLiteStatement statement, Model entity) {
        RangeItem rangeItem = (RangeItem) entity;
        if (rangeItem.createDate != null) {
            statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.createDate));
        } else {
            statement.bindNull(1);
        }
        if (rangeItem.updateDate != null) {
            statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.updateDate));
        } else {
            statement.bindNull(2);
        }
        String rangeKey = rangeItem.rangeKey;
        if (rangeKey != null) {
            statement.bindString(3, rangeKey);
        } else {
            statement.bindNull(3);
        }
        String srcRangeKey = rangeItem.srcRangeKey;
        if (srcRangeKey != null) {
            statement.bindString(4, srcRangeKey);
        } else {
            statement.bindNull(4);
        }
        // salesDate fills position 5. itemName and title follow at 6 and 7, before the company
        // columns, as in the insert statement.
        if (rangeItem.salesDate != null) {
            statement.bindLong(5, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.salesDate));
        } else {
            statement.bindNull(5);
        }
        String itemName = rangeItem.itemName;
        if (itemName != null) {
            statement.bindString(6, itemName);
        } else {
            statement.bindNull(6);
        }
        String title = rangeItem.title;
        if (title != null) {
            statement.bindString(7, title);
        } else {
            statement.bindNull(7);
        }
        // companyCode, companyNameBought, companyLogoUrlBought, storeCode and storeNameBought fill
        // positions 8 to 12.
        String companyCode_ = rangeItem.companyCode;
        if (companyCode_ != null) {
            statement.bindString(8, companyCode_);
        } else {
            statement.bindNull(8);
        }
        String companyNameBought = rangeItem.companyNameBought;
        if (companyNameBought != null) {
            statement.bindString(9, companyNameBought);
        } else {
            statement.bindNull(9);
        }
        String companyLogoUrlBought = rangeItem.companyLogoUrlBought;
        if (companyLogoUrlBought != null) {
            statement.bindString(10, companyLogoUrlBought);
        } else {
            statement.bindNull(10);
        }
        String storeCode = rangeItem.storeCode;
        if (storeCode != null) {
            statement.bindString(11, storeCode);
        } else {
            statement.bindNull(11);
        }
        String storeNameBought_ = rangeItem.storeNameBought;
        if (storeNameBought_ != null) {
            statement.bindString(12, storeNameBought_);
        } else {
            statement.bindNull(12);
        }
        // isRead, the only Boolean here, fills position 13 with no null branch. A null converter
        // result would throw NullPointerException at intValue instead of binding NULL.
        statement.bindLong(13, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(rangeItem.isRead)).intValue());
        String brandCode = rangeItem.brandCode;
        if (brandCode != null) {
            statement.bindString(14, brandCode);
        } else {
            statement.bindNull(14);
        }
        // brandNameBought fills position 15, the last placeholder of the Warranty insert.
        String brandNameBought = rangeItem.brandNameBought;
        if (brandNameBought != null) {
            statement.bindString(15, brandNameBought);
        } else {
            statement.bindNull(15);
        }
    }

    /**
     * Binds the 5 `Store` insert values. The generated `id` is left out because that column is
     * autoincrement. Position 3 takes the companyCode field, position 4 storeCode and position 5
     * storeName, matching `COMPANYCODE`, `STORECODE` and `STORENAME`.
     */
    private void bindStore(SQLiteStatement statement, Model entity) {
        // Only index 17 calls this method, so the cast succeeds only when the caller passes the
        // StoreInfo that newEntity builds for that index.
        StoreInfo storeInfo = (StoreInfo) entity;
        if (storeInfo.createDate != null) {
            statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeInfo.createDate));
        } else {
            statement.bindNull(1);
        }
        if (storeInfo.updateDate != null) {
            statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeInfo.updateDate));
        } else {
            statement.bindNull(2);
        }
        String companyCode = storeInfo.companyCode;
        if (companyCode != null) {
            statement.bindString(3, companyCode);
        } else {
            statement.bindNull(3);
        }
        String storeCode = storeInfo.storeCode;
        if (storeCode != null) {
            statement.bindString(4, storeCode);
        } else {
            statement.bindNull(4);
        }
        String storeName_ = storeInfo.storeName;
        if (storeName_ != null) {
            statement.bindString(5, storeName_);
        } else {
            statement.bindNull(5);
        }
    }

    /**
     * Binds the nineteen Receipt placeholders from a ReceiptFull. Positions 1 to 13 repeat the
     * DeletedReceipt layout of index 6. Positions 14 to 19 map storeName to RECEIPTTYPE,
     * totalCount to TOTALCOUPONPURCHASEPRICE, printed to ISREAD, pageCount to POINTGRANTCOUNT,
     * cancelled to POINTLOTTERYFLAG and cancelDate to POINTLOTTERYLIMIT.
     */
    private void bindReceipt(SQLiteStatement statement, Model entity) {
        ReceiptFull receipt = (ReceiptFull) entity;
        if (receipt.createDate != null) {
            statement.bindLong(1, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.createDate));
        } else {
            statement.bindNull(1);
        }
        if (receipt.updateDate != null) {
            statement.bindLong(2, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.updateDate));
        } else {
            statement.bindNull(2);
        }
        // receiptId is the text key at position 3. receiptKey matches on the same field.
        String receiptId = receipt.receiptId;
        if (receiptId != null) {
            statement.bindString(3, receiptId);
        } else {
            statement.bindNull(3);
        }
        if (receipt.salesDate != null) {
            statement.bindLong(4, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.salesDate));
        } else {
            statement.bindNull(4);
        }
        Integer totalPrice = receipt.totalPrice;
        if (totalPrice != null) {
            statement.bindLong(5, totalPrice);
        } else {
            statement.bindNull(5);
        }
        String companyCode_ = receipt.companyCode;
        if (companyCode_ != null) {
            statement.bindString(6, companyCode_);
        } else {
            statement.bindNull(6);
        }
        String companyNameBought = receipt.companyNameBought;
        if (companyNameBought != null) {
            statement.bindString(7, companyNameBought);
        } else {
            statement.bindNull(7);
        }
        String companyLogoUrlBought = receipt.companyLogoUrlBought;
        if (companyLogoUrlBought != null) {
            statement.bindString(8, companyLogoUrlBought);
        } else {
            statement.bindNull(8);
        }
        String storeCode_ = receipt.storeCode;
        if (storeCode_ != null) {
            statement.bindString(9, storeCode_);
        } else {
            statement.bindNull(9);
        }
        String storeNameBought = receipt.storeNameBought;
        if (storeNameBought != null) {
            statement.bindString(10, storeNameBought);
        } else {
            statement.bindNull(10);
        }
        // trainingModeFlag is null-tested, so an unset flag binds NULL at position 11.
        if (receipt.trainingModeFlag != null) {
            statement.bindLong(11, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.trainingModeFlag)).intValue());
        } else {
            statement.bindNull(11);
        }
        String brandCode = receipt.brandCode;
        if (brandCode != null) {
            statement.bindString(12, brandCode);
        } else {
            statement.bindNull(12);
        }
        String brandNameBought = receipt.brandNameBought;
        if (brandNameBought != null) {
            statement.bindString(13, brandNameBought);
        } else {
            statement.bindNull(13);
        }
        // The local is named typeName but holds storeName, which fills RECEIPTTYPE at position 14.
        // readReceipt reads that column back into storeName.
        String typeName = receipt.storeName;
        if (typeName != null) {
            statement.bindString(14, typeName);
        } else {
            statement.bindNull(14);
        }
        // totalCount fills TOTALCOUPONPURCHASEPRICE at position 15. printed then goes to ISREAD at
        // 16 after a null test, and pageCount to POINTGRANTCOUNT at 17.
        Integer totalCount = receipt.totalCount;
        if (totalCount != null) {
            statement.bindLong(15, totalCount);
        } else {
            statement.bindNull(15);
        }

        if (receipt.printed != null) {
            statement.bindLong(16, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.printed)).intValue());
        } else {
            statement.bindNull(16);
        }
        Integer pageCount = receipt.pageCount;
        if (pageCount != null) {
            statement.bindLong(17, pageCount);
        } else {
            statement.bindNull(17);
        }

        // cancelled is the only Boolean in this method without a null branch; it fills
        // POINTLOTTERYFLAG at 18. cancelDate then fills POINTLOTTERYLIMIT at 19.
        statement.bindLong(18, ((Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.cancelled)).intValue());
        if (receipt.cancelDate != null) {
            statement.bindLong(19, (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.cancelDate));
        } else {
            statement.bindNull(19);
        }
    }

    /**
     * Fills a ContentValues keyed by column name, using the mixed-case names of getCreateTableSql.
     * Unlike bindValues, it also writes id for the autoincrement tables. It tests nothing for
     * null: a null field is put as null, and null dates or flags are passed to the converter as
     * they are. Each case must use the same field-to-column pairs as bindValues and readFromCursor
     * for that index.
     */
    @Override
    public void toContentValues(ContentValues values, Model entity) {
        switch (tableIndex) {
            case 0:
                // Ten columns, one more than the insert statement because id is included. For
                // example, an item with itemId 7 and itemCode "A" puts id 7 and rangeKey "A".
                ReceiptItem receiptItem = (ReceiptItem) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptItem.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptItem.updateDate));
                // bindValues leaves id out, so this is the only write path in the class that sets
                // the id column from itemId.
                values.put("id", receiptItem.itemId);
                // itemCode goes under rangeKey, itemName under receiptId, quantity under
                // receiptLineNumber and amount under campaignId, the same crossings as bindValues
                // positions 3 to 6.
                values.put("rangeKey", receiptItem.itemCode);
                values.put("receiptId", receiptItem.itemName);
                values.put("receiptLineNumber", receiptItem.quantity);
                values.put("campaignId", receiptItem.amount);
                values.put("status", receiptItem.itemDescription);
                // rank goes under the column quantity and itemNote under campaignTargetType, which
                // completes the same ten columns the create statement declares.
                values.put("quantity", receiptItem.rank);
                values.put("campaignTargetType", receiptItem.itemNote);
                break;
            case 1:
                // Nineteen columns: the same set and order as the Campaign insert, from the same
                // fields bindValues uses at positions 1 to 19. Campaign has no id column.
                ReceiptRecord receiptRecord = (ReceiptRecord) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.updateDate));
                // recordId goes under campaignId, the table's primary key, so the put values carry
                // the key as well as the data.
                values.put("campaignId", receiptRecord.recordId);
                values.put("campaignType", receiptRecord.receiptNo);
                values.put("campaignTargetType", receiptRecord.customerCode);
                values.put("campaignTitle", receiptRecord.cardNo);
                values.put("campaignSponsorPhrase", receiptRecord.memo);
                values.put("campaignStorePhrase", receiptRecord.reference);
                // The six dates are converted one by one and put in the PLACE, APPLICATION and
                // TARGET start/end pairs, even when a field is null.
                values.put("campaignPlaceStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.startDate));
                values.put("campaignPlaceEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.endDate));
                values.put("campaignApplicationStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.issueDate));
                values.put("campaignApplicationEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.cancelDate));
                values.put("campaignTargetStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.updateTime));
                values.put("campaignTargetEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptRecord.printDate));
                values.put("campaignThumbnailImageSavedFileUrl", receiptRecord.statusText);
                values.put("purchaseUnitNaming", receiptRecord.typeText);
                values.put("deliveryStatusType", receiptRecord.kindText);
                // printed and cancelled are converted and put as Integer under allStoresFlag and
                // allCompaniesFlag. The cast throws if the converter returns another type.
                values.put("allStoresFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptRecord.printed));
                values.put("allCompaniesFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptRecord.cancelled));
                break;
            case 2:
                // Puts id from pointId plus the five inserted columns. pointValue goes under
                // campaignId, pointCode under companyCode and pointName under storeCode.
                PointRecord pointRecord = (PointRecord) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(pointRecord.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(pointRecord.updateDate));
                values.put("id", pointRecord.pointId);
                values.put("campaignId", pointRecord.pointValue);
                values.put("companyCode", pointRecord.pointCode);
                values.put("storeCode", pointRecord.pointName);
                break;
            case 3:
                // Company has no id column. companyCode is both put here as data and used by
                // getKeySpec and companyKey as the key.
                CompanyInfo companyInfo = (CompanyInfo) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(companyInfo.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(companyInfo.updateDate));
                values.put("companyCode", companyInfo.companyCode);
                // companyName goes under companyShortName and sortOrder under couponUsableNumber,
                // matching bindValues positions 4 and 6.
                values.put("companyShortName", companyInfo.companyName);
                values.put("companyLogoUrl", companyInfo.companyLogoUrl);
                values.put("couponUsableNumber", companyInfo.sortOrder);
                break;
            case 4:
                // Twenty-two columns in Coupon insert order. couponId is put under the key column
                // couponId.
                ReceiptWithCompany receiptWithCompany = (ReceiptWithCompany) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.updateDate));
                values.put("couponId", receiptWithCompany.couponId);
                // receiptNo goes under couponCode, customerCode under
                // couponThumbnailImageSavedFileURL, cardNo under couponTitle, memo under
                // couponFormType and reference under couponPriceType.
                values.put("couponCode", receiptWithCompany.receiptNo);
                values.put("couponThumbnailImageSavedFileURL", receiptWithCompany.customerCode);
                values.put("couponTitle", receiptWithCompany.cardNo);
                values.put("couponFormType", receiptWithCompany.memo);
                values.put("couponPriceType", receiptWithCompany.reference);
                // totalCount goes under couponPrice, storeName under couponPriceSpecifyPhrase and
                // storeCode under couponPurchaseSamplingPhrase.
                values.put("couponPrice", receiptWithCompany.totalCount);
                values.put("couponPriceSpecifyPhrase", receiptWithCompany.storeName);
                values.put("couponPurchaseSamplingPhrase", receiptWithCompany.storeCode);
                values.put("couponPlaceStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.startDate));
                values.put("couponPlaceEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.endDate));
                values.put("couponUseStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.issueDate));
                values.put("couponUseEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithCompany.cancelDate));
                // statusText goes under deliveryStatusType, typeText under couponUseStatus and
                // totalAmount under couponUseLimitCount, matching bindValues positions 16 to 18.
                values.put("deliveryStatusType", receiptWithCompany.statusText);
                values.put("couponUseStatus", receiptWithCompany.typeText);
                values.put("couponUseLimitCount", receiptWithCompany.totalAmount);
                values.put("couponStorePhrase", receiptWithCompany.kindText);
                values.put("exchangeBarcodeDisplayType", receiptWithCompany.printText);
                values.put("exchangeBarcodeNo", receiptWithCompany.memoText);
                // hasItems is converted and put under allStoresFlag.
                values.put("allStoresFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptWithCompany.hasItems));
                break;
            case 5:
                // Puts id from couponId and then couponValue under the couponId column, so the
                // entity's couponId and the table's couponId column hold different values.
                CouponRecord couponRecord = (CouponRecord) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(couponRecord.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(couponRecord.updateDate));
                values.put("id", couponRecord.couponId);
                values.put("couponId", couponRecord.couponValue);
                values.put("companyCode", couponRecord.couponCode);
                values.put("storeCode", couponRecord.couponName);
                break;
            case 6:
                // Thirteen columns, each under the name of its field. trainingModeFlag is
                // converted even when null.
                SimpleReceipt simpleReceipt = (SimpleReceipt) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.updateDate));
                values.put("receiptId", simpleReceipt.receiptId);
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(simpleReceipt.salesDate));
                values.put("totalPrice", simpleReceipt.totalPrice);
                values.put("companyCode", simpleReceipt.companyCode);
                values.put("companyNameBought", simpleReceipt.companyNameBought);
                values.put("companyLogoUrlBought", simpleReceipt.companyLogoUrlBought);
                values.put("storeCode", simpleReceipt.storeCode);
                values.put("storeNameBought", simpleReceipt.storeNameBought);
                values.put("trainingModeFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(simpleReceipt.trainingModeFlag));
                values.put("brandCode", simpleReceipt.brandCode);
                values.put("brandNameBought", simpleReceipt.brandNameBought);
                break;
            case 7:
                // receiptNo goes under the key rangeKey and customerCode under promotionNo.
                ReceiptWithStore receiptWithStore = (ReceiptWithStore) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.updateDate));
                values.put("rangeKey", receiptWithStore.receiptNo);
                values.put("promotionNo", receiptWithStore.customerCode);
                values.put("startDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.startDate));
                // endDate goes under salesDate and issueDate under expireDate; statusText and
                // typeText follow under companyCode and storeCode.
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.endDate));
                values.put("expireDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptWithStore.issueDate));
                values.put("companyCode", receiptWithStore.statusText);
                values.put("storeCode", receiptWithStore.typeText);
                // kindText, printText and memoText go under message1, message2 and
                // backgroundBitmapUrl.
                values.put("message1", receiptWithStore.kindText);
                values.put("message2", receiptWithStore.printText);
                values.put("backgroundBitmapUrl", receiptWithStore.memoText);
                break;
            case 8:
                // Puts id from itemId, then itemName under rangeKey, sortOrder under barcodeNo and
                // itemCode under barcode.
                SortableItem sortableItem = (SortableItem) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(sortableItem.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(sortableItem.updateDate));
                values.put("id", sortableItem.itemId);
                values.put("rangeKey", sortableItem.itemName);
                values.put("barcodeNo", sortableItem.sortOrder);
                values.put("barcode", sortableItem.itemCode);
                break;
            case 9:
                // Puts makerCode under the key makerCode and makerName under makerShortName.
                MakerInfo makerInfo = (MakerInfo) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerInfo.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerInfo.updateDate));
                values.put("makerCode", makerInfo.makerCode);
                values.put("makerShortName", makerInfo.makerName);
                break;
            case 10:
                // Puts id from storeId and then the six Mystore data columns.
                StoreReceipt storeReceipt = (StoreReceipt) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.updateDate));
                values.put("id", storeReceipt.storeId);
                values.put("companyCode", storeReceipt.companyCode);
                values.put("storeCode", storeReceipt.storeCode);
                // startDate goes under firstDate, printed under myStoreValidFlag and endDate under
                // lastRemindDate.
                values.put("firstDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.startDate));
                values.put("myStoreValidFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(storeReceipt.printed));
                values.put("lastRemindDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeReceipt.endDate));
                break;
            case 11:
                // Twelve Notice columns. The Integer receiptId goes under the key noticeId.
                MakerReceipt makerReceipt = (MakerReceipt) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.updateDate));
                values.put("noticeId", makerReceipt.receiptId);
                values.put("noticePlaceStartDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.startDate));
                values.put("noticePlaceEndDatetime", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(makerReceipt.endDate));
                // receiptNo, customerCode, cardNo, memo and statusText go under noticeTitle,
                // noticeMessage, noticeClientImageSavedFileUrl, deliveryStatusType and
                // noticeStorePhrase.
                values.put("noticeTitle", makerReceipt.receiptNo);
                values.put("noticeMessage", makerReceipt.customerCode);
                values.put("noticeClientImageSavedFileUrl", makerReceipt.cardNo);
                values.put("deliveryStatusType", makerReceipt.memo);
                values.put("noticeStorePhrase", makerReceipt.statusText);
                values.put("makerCode", makerReceipt.makerCode);
                values.put("companyCode", makerReceipt.companyCode);
                break;
            case 12:
                // groupId goes under the key receiptId and groupName under sortableRangeKey.
                ReceiptGroup receiptGroup = (ReceiptGroup) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.updateDate));
                values.put("receiptId", receiptGroup.groupId);
                values.put("sortableRangeKey", receiptGroup.groupName);
                // groupDate goes under salesDate, groupCount under totalPrice, groupCode under
                // companyAndStoreName, groupMemo under storeName and groupPrinted under isRead.
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptGroup.groupDate));
                values.put("totalPrice", receiptGroup.groupCount);
                values.put("companyAndStoreName", receiptGroup.groupCode);
                values.put("storeName", receiptGroup.groupMemo);
                values.put("isRead", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receiptGroup.groupPrinted));
                break;
            case 13:
                // Puts id from lineId and the four data columns. The layout matches index 16.
                ReceiptLine receiptLine = (ReceiptLine) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptLine.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receiptLine.updateDate));
                values.put("id", receiptLine.lineId);
                values.put("receiptId", receiptLine.lineCode);
                values.put("categoryCode", receiptLine.lineName);
                values.put("categoryName", receiptLine.lineNote);
                values.put("categoryPrice", receiptLine.lineCount);
                break;
            case 14:
                // Sixteen columns, each under the name of its field, keyed by rangeKey.
                BrandRangeRecord brandRangeRecord = (BrandRangeRecord) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.updateDate));
                values.put("rangeKey", brandRangeRecord.rangeKey);
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.salesDate));
                values.put("companyCode", brandRangeRecord.companyCode);
                values.put("companyNameBought", brandRangeRecord.companyNameBought);
                values.put("companyLogoUrlBought", brandRangeRecord.companyLogoUrlBought);
                values.put("storeCode", brandRangeRecord.storeCode);
                values.put("storeNameBought", brandRangeRecord.storeNameBought);
                // The three Boolean fields are converted and put as Integer; pointLotteryLimit is
                // converted as a Date.
                values.put("isRead", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.isRead));
                values.put("trainingModeFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.trainingModeFlag));
                values.put("brandCode", brandRangeRecord.brandCode);
                values.put("brandNameBought", brandRangeRecord.brandNameBought);
                values.put("pointGrantCount", brandRangeRecord.pointGrantCount);
                values.put("pointLotteryFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(brandRangeRecord.pointLotteryFlag));
                values.put("pointLotteryLimit", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(brandRangeRecord.pointLotteryLimit));
                break;
            case 15:
                // The first thirteen columns match index 6. The six extra columns follow the
                // bindReceipt mapping.
                ReceiptFull receipt = (ReceiptFull) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.updateDate));
                values.put("receiptId", receipt.receiptId);
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.salesDate));
                values.put("totalPrice", receipt.totalPrice);
                values.put("companyCode", receipt.companyCode);
                values.put("companyNameBought", receipt.companyNameBought);
                values.put("companyLogoUrlBought", receipt.companyLogoUrlBought);
                values.put("storeCode", receipt.storeCode);
                values.put("storeNameBought", receipt.storeNameBought);
                values.put("trainingModeFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.trainingModeFlag));
                values.put("brandCode", receipt.brandCode);
                values.put("brandNameBought", receipt.brandNameBought);
                // storeName goes under receiptType, totalCount under totalCouponPurchasePrice and
                // printed under isRead.
                values.put("receiptType", receipt.storeName);
                values.put("totalCouponPurchasePrice", receipt.totalCount);
                values.put("isRead", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.printed));
                // pageCount goes under pointGrantCount, cancelled under pointLotteryFlag and
                // cancelDate under pointLotteryLimit.
                values.put("pointGrantCount", receipt.pageCount);
                values.put("pointLotteryFlag", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(receipt.cancelled));
                values.put("pointLotteryLimit", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(receipt.cancelDate));
                break;
            case 16:
                // Same field-to-column layout as index 13, written here to the ReceiptDetail
                // columns.
                ItemLine itemLine = (ItemLine) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(itemLine.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(itemLine.updateDate));
                values.put("id", itemLine.lineId);
                values.put("receiptId", itemLine.lineCode);
                values.put("categoryCode", itemLine.lineName);
                values.put("categoryName", itemLine.lineNote);
                values.put("categoryPrice", itemLine.lineCount);
                break;
            case 17:
                StoreInfo storeInfo = (StoreInfo) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeInfo.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(storeInfo.updateDate));
                // storeId goes to id, the autoincrement key that bindStore leaves out.
                values.put("id", storeInfo.storeId);
                // Each field goes to the column of the same name, as in bindStore and readStore.
                values.put("companyCode", storeInfo.companyCode);
                values.put("storeCode", storeInfo.storeCode);
                values.put("storeName", storeInfo.storeName);
                break;
            default:
                // Every index outside 0 to 17 is written as a Warranty row, each field under the
                // column of its own name.
                RangeItem rangeItem = (RangeItem) entity;
                values.put("createDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.createDate));
                values.put("updateDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.updateDate));
                values.put("rangeKey", rangeItem.rangeKey);
                values.put("srcRangeKey", rangeItem.srcRangeKey);
                values.put("salesDate", (java.lang.Long) FlowManager.converterFor(Date.class).toDatabaseValue(rangeItem.salesDate));
                values.put("itemName", rangeItem.itemName);
                values.put("title", rangeItem.title);
                values.put("companyCode", rangeItem.companyCode);
                values.put("companyNameBought", rangeItem.companyNameBought);
                values.put("companyLogoUrlBought", rangeItem.companyLogoUrlBought);
                values.put("storeCode", rangeItem.storeCode);
                values.put("storeNameBought", rangeItem.storeNameBought);
                // isRead is converted and put as Integer; the other fourteen values are strings or
                // converted dates.
                values.put("isRead", (Integer) FlowManager.converterFor(java.lang.Boolean.class).toDatabaseValue(rangeItem.isRead));
                values.put("brandCode", rangeItem.brandCode);
                values.put("brandNameBought", rangeItem.brandNameBought);
                break;
        }
    }

    /**
     * Returns the key condition for this table with its value left as the literal ?, so the caller
     * must supply the key as a bound argument. The operator is always =. The column is id for the
     * eight autoincrement tables, and for the other tables it is the single PRIMARY KEY column of
     * getCreateTableSql, for example campaignId for index 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ConditionGroup getKeySpec() {
        ConditionGroup conditionsGroup;
        switch (tableIndex) {
            case 0: {
                // Every case builds a one-element array, so the group holds exactly one condition;
                // no table here has a composite key.
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                // The group is typed by the entity class of this index, the same class
                // getEntityClass returns.
                conditionsGroup = new ConditionGroup<>(ReceiptItem.class, conditions);
                break;
            }
            case 1: {
                Condition[] conditions = new Condition[1];
                // Campaign is keyed by campaignId, which bindValues fills from recordId.
                Condition condition = new Condition("campaignId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptRecord.class, conditions);
                break;
            }
            case 2: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(PointRecord.class, conditions);
                break;
            }
            case 3: {
                Condition[] conditions = new Condition[1];
                // Company is keyed by the text column companyCode rather than a numeric id.
                Condition condition = new Condition("companyCode");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(CompanyInfo.class, conditions);
                break;
            }
            case 4: {
                Condition[] conditions = new Condition[1];
                // Coupon is keyed by couponId.
                Condition condition = new Condition("couponId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptWithCompany.class, conditions);
                break;
            }
            case 5: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(CouponRecord.class, conditions);
                break;
            }
            case 6: {
                Condition[] conditions = new Condition[1];
                // DeletedReceipt is keyed by its text receiptId.
                Condition condition = new Condition("receiptId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(SimpleReceipt.class, conditions);
                break;
            }
            case 7: {
                Condition[] conditions = new Condition[1];
                // IndividualPromotionReceipt is keyed by rangeKey, which getKeyOf fills from
                // receiptNo.
                Condition condition = new Condition("rangeKey");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptWithStore.class, conditions);
                break;
            }
            case 8: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(SortableItem.class, conditions);
                break;
            }
            case 9: {
                Condition[] conditions = new Condition[1];
                // Maker is keyed by makerCode.
                Condition condition = new Condition("makerCode");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(MakerInfo.class, conditions);
                break;
            }
            case 10: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(StoreReceipt.class, conditions);
                break;
            }
            case 11: {
                Condition[] conditions = new Condition[1];
                // Notice is keyed by noticeId, filled from the Integer receiptId.
                Condition condition = new Condition("noticeId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(MakerReceipt.class, conditions);
                break;
            }
            case 12: {
                Condition[] conditions = new Condition[1];
                // OcrReceipt is keyed by receiptId, filled from groupId.
                Condition condition = new Condition("receiptId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptGroup.class, conditions);
                break;
            }
            case 13: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptLine.class, conditions);
                break;
            }
            case 14: {
                Condition[] conditions = new Condition[1];
                // OtherReceipt is keyed by rangeKey.
                Condition condition = new Condition("rangeKey");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(BrandRangeRecord.class, conditions);
                break;
            }
            case 15: {
                Condition[] conditions = new Condition[1];
                // Receipt is keyed by receiptId.
                Condition condition = new Condition("receiptId");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ReceiptFull.class, conditions);
                break;
            }
            case 16: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(ItemLine.class, conditions);
                break;
            }
            case 17: {
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(StoreInfo.class, conditions);
                break;
            }
            default: {
                Condition[] conditions = new Condition[1];
                // Warranty, reached by any index outside 0 to 17, is keyed by rangeKey.
                Condition condition = new Condition("rangeKey");
                condition.operator = "=";
                condition.value = "?";
                conditions[0] = condition;
                conditionsGroup = new ConditionGroup<>(RangeItem.class, conditions);
                break;
            }
        }
        return conditionsGroup;
    }

    /**
     * Returns the id field for the eight autoincrement tables, the same fields setRowId writes.
     * Other indexes defer to Table's getRowId.
     */
    @Override
    public long getRowId(Model entity) {
        switch (tableIndex) {
            case 0:
                return ((ReceiptItem) entity).itemId;
            case 2:
                return ((PointRecord) entity).pointId;
            case 5:
                return ((CouponRecord) entity).couponId;
            case 8:
                return ((SortableItem) entity).itemId;
            case 10:
                return ((StoreReceipt) entity).storeId;
            case 13:
                return ((ReceiptLine) entity).lineId;
            case 16:
                return ((ItemLine) entity).lineId;
            case 17:
                return ((StoreInfo) entity).storeId;
            // Indexes keyed by a natural column, and any out-of-range index, reach this branch.
            default:
                return super.getRowId(entity);
        }
    }

    /**
     * Uses the same index-to-class table as newEntity. The raw Class return type lets one method
     * serve all nineteen entity classes.
     */
    @SuppressWarnings("unchecked")
    public Class getEntityClass() {
        switch (tableIndex) {
            case 0:
                return ReceiptItem.class;
            case 1:
                return ReceiptRecord.class;
            case 2:
                return PointRecord.class;
            case 3:
                return CompanyInfo.class;
            case 4:
                return ReceiptWithCompany.class;
            case 5:
                return CouponRecord.class;
            case 6:
                return SimpleReceipt.class;
            case 7:
                return ReceiptWithStore.class;
            case 8:
                return SortableItem.class;
            case 9:
                return MakerInfo.class;
            case 10:
                return StoreReceipt.class;
            case 11:
                return MakerReceipt.class;
            case 12:
                return ReceiptGroup.class;
            case 13:
                return ReceiptLine.class;
            case 14:
                return BrandRangeRecord.class;
            case 15:
                return ReceiptFull.class;
            case 16:
                return ItemLine.class;
            case 17:
                return StoreInfo.class;
            default:
                return RangeItem.class;
        }
    }

    /**
     * Builds the key condition with the entity's own key value filled in through equalTo, unlike
     * getKeySpec, which leaves a ? placeholder. The eight id-keyed tables build the condition
     * inline from their id field. The others delegate to a public helper such as campaignKey,
     * which callers may also call with a typed entity. A null key value is passed to equalTo
     * unchanged.
     */
    public ConditionGroup getKeyOf(Model value) {
        switch (tableIndex) {
            case 0: {
                ReceiptItem receiptItem = (ReceiptItem) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                // For example, itemId 42 gives one condition on column id with equalTo called on
                // 42, grouped under ReceiptItem.
                condition.equalTo(receiptItem.itemId);
                conditions[0] = condition;
                return new ConditionGroup<>(ReceiptItem.class, conditions);
            }
            case 1:
                ReceiptRecord receiptRecord = (ReceiptRecord) value;
                // Campaign's key comes from recordId through campaignKey.
                return campaignKey(receiptRecord);
            case 2: {
                PointRecord pointRecord = (PointRecord) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(pointRecord.pointId);
                conditions[0] = condition;
                return new ConditionGroup<>(PointRecord.class, conditions);
            }
            case 3:
                CompanyInfo companyInfo = (CompanyInfo) value;
                return companyKey(companyInfo);
            case 4:
                ReceiptWithCompany receiptWithCompany = (ReceiptWithCompany) value;
                // Coupon's key comes from couponId through couponKey.
                return couponKey(receiptWithCompany);
            case 5: {
                CouponRecord couponRecord = (CouponRecord) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(couponRecord.couponId);
                conditions[0] = condition;
                return new ConditionGroup<>(CouponRecord.class, conditions);
            }
            case 6:
                SimpleReceipt simpleReceipt = (SimpleReceipt) value;
                return deletedReceiptKey(simpleReceipt);
            case 7:
                ReceiptWithStore receiptWithStore = (ReceiptWithStore) value;
                // For index 7 the key value is receiptNo, the field stored under rangeKey.
                return promotionKey(receiptWithStore);
            case 8: {
                SortableItem sortableItem = (SortableItem) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(sortableItem.itemId);
                conditions[0] = condition;
                return new ConditionGroup<>(SortableItem.class, conditions);
            }
            case 9:
                MakerInfo makerInfo = (MakerInfo) value;
                return makerKey(makerInfo);
            case 10: {
                StoreReceipt storeReceipt = (StoreReceipt) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(storeReceipt.storeId);
                conditions[0] = condition;
                return new ConditionGroup<>(StoreReceipt.class, conditions);
            }
            case 11:
                MakerReceipt makerReceipt = (MakerReceipt) value;
                // For index 11 the key value is the Integer receiptId, the field stored under
                // noticeId.
                return noticeKey(makerReceipt);
            case 12:
                ReceiptGroup receiptGroup = (ReceiptGroup) value;
                // For index 12 the key value is groupId, the field stored under receiptId.
                return ocrReceiptKey(receiptGroup);
            case 13: {
                ReceiptLine receiptLine = (ReceiptLine) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(receiptLine.lineId);
                conditions[0] = condition;
                return new ConditionGroup<>(ReceiptLine.class, conditions);
            }
            case 14:
                BrandRangeRecord brandRangeRecord = (BrandRangeRecord) value;
                return otherReceiptKey(brandRangeRecord);
            case 15:
                ReceiptFull receiptFull = (ReceiptFull) value;
                return receiptKey(receiptFull);
            case 16: {
                ItemLine itemLine = (ItemLine) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(itemLine.lineId);
                conditions[0] = condition;
                return new ConditionGroup<>(ItemLine.class, conditions);
            }
            case 17: {
                StoreInfo storeInfo = (StoreInfo) value;
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("id");
                condition.equalTo(storeInfo.storeId);
                conditions[0] = condition;
                return new ConditionGroup<>(StoreInfo.class, conditions);
            }
            default:
                RangeItem rangeItem = (RangeItem) value;
                // Every index outside 0 to 17 is keyed through warrantyKey.
                return warrantyKey(rangeItem);
        }
    }

    /**
     * Matches Campaign rows whose campaignId equals the entity's recordId, the field that
     * bindValues writes to CAMPAIGNID.
     */
    public ConditionGroup<ReceiptRecord> campaignKey(ReceiptRecord receiptRecord) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("campaignId");
        condition.equalTo(receiptRecord.recordId);
        conditions[0] = condition;
        return new ConditionGroup<>(ReceiptRecord.class, conditions);
    }

    /**
     * Matches Company rows on companyCode, the text key bound at insert position 3.
     */
    public ConditionGroup<CompanyInfo> companyKey(CompanyInfo companyInfo) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("companyCode");
        condition.equalTo(companyInfo.companyCode);
        conditions[0] = condition;
        return new ConditionGroup<>(CompanyInfo.class, conditions);
    }

    /**
     * Matches Coupon rows on couponId. Because the insert binds couponId without a null test, this
     * key always has a value to compare.
     */
    public ConditionGroup<ReceiptWithCompany> couponKey(ReceiptWithCompany receiptWithCompany) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("couponId");
        condition.equalTo(receiptWithCompany.couponId);
        conditions[0] = condition;
        return new ConditionGroup<>(ReceiptWithCompany.class, conditions);
    }

    /**
     * Matches DeletedReceipt rows on receiptId.
     */
    public ConditionGroup<SimpleReceipt> deletedReceiptKey(SimpleReceipt simpleReceipt) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("receiptId");
        condition.equalTo(simpleReceipt.receiptId);
        conditions[0] = condition;
        return new ConditionGroup<>(SimpleReceipt.class, conditions);
    }

    /**
     * Pairs the rangeKey column with receiptNo, because bindValues and toContentValues store
     * receiptNo under rangeKey for this table.
     */
    public ConditionGroup<ReceiptWithStore> promotionKey(ReceiptWithStore receiptWithStore) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("rangeKey");
        condition.equalTo(receiptWithStore.receiptNo);
        conditions[0] = condition;
        return new ConditionGroup<>(ReceiptWithStore.class, conditions);
    }

    /**
     * Matches Maker rows on makerCode.
     */
    public ConditionGroup<MakerInfo> makerKey(MakerInfo makerInfo) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("makerCode");
        condition.equalTo(makerInfo.makerCode);
        conditions[0] = condition;
        return new ConditionGroup<>(MakerInfo.class, conditions);
    }

    /**
     * Pairs the noticeId column with the Integer receiptId, the value bound at NOTICEID.
     */
    public ConditionGroup<MakerReceipt> noticeKey(MakerReceipt makerReceipt) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("noticeId");
        condition.equalTo(makerReceipt.receiptId);
        conditions[0] = condition;
        return new ConditionGroup<>(MakerReceipt.class, conditions);
    }

    /**
     * Pairs the receiptId column with groupId, the value bound at RECEIPTID.
     */
    public ConditionGroup<ReceiptGroup> ocrReceiptKey(ReceiptGroup receiptGroup) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("receiptId");
        condition.equalTo(receiptGroup.groupId);
        conditions[0] = condition;
        return new ConditionGroup<>(ReceiptGroup.class, conditions);
    }

    /**
     * Matches OtherReceipt rows on rangeKey.
     */
    public ConditionGroup<BrandRangeRecord> otherReceiptKey(BrandRangeRecord brandRangeRecord) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("rangeKey");
        condition.equalTo(brandRangeRecord.rangeKey);
        conditions[0] = condition;
        return new ConditionGroup<>(BrandRangeRecord.class, conditions);
    }

    /**
     * Matches Receipt rows on receiptId.
     */
    public ConditionGroup<ReceiptFull> receiptKey(ReceiptFull receiptFull) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("receiptId");
        condition.equalTo(receiptFull.receiptId);
        conditions[0] = condition;
        return new ConditionGroup<>(ReceiptFull.class, conditions);
    }

    /**
     * Matches Warranty rows on rangeKey. getKeyOf uses it for every index outside 0 to 17.
     */
    public ConditionGroup<RangeItem> warrantyKey(RangeItem rangeItem) {
        Condition[] conditions = new Condition[1];
        Condition condition = new Condition("rangeKey");
        condition.equalTo(rangeItem.rangeKey);
        conditions[0] = condition;
        return new ConditionGroup<>(RangeItem.class, conditions);
    }

    /**
     * Copies the current cursor row into entity, looking up each column by name, so a cursor with
     * fewer columns or a different order still works. A column missing from the cursor, for which
     * getColumnIndex returns -1, leaves its field unchanged. On SQL NULL, nullable text and
     * Integer columns set the field to null, and dates get the Date converter's result for null.
     * Indexes 0 to 9 are read inline; 10 and up delegate to private readers.
     */
    @SuppressWarnings("unchecked")
    public void readFromCursor(Cursor cursor, Model entity) {
        switch (tableIndex) {
            case 0:
                ReceiptItem receiptItem = (ReceiptItem) entity;
                // The -1 test skips a column the query did not select and keeps the field's prior
                // value, which for a model from newEntity is its initial value.
                int i = cursor.getColumnIndex("createDate");
                if (i != -1) {
                    receiptItem.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i));
                }
                int i1 = cursor.getColumnIndex("updateDate");
                if (i1 != -1) {
                    receiptItem.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i1));
                }
                // id is read with getLong and no isNull test, so the field is set from a long
                // value and never set to null here.
                int i2 = cursor.getColumnIndex("id");
                if (i2 != -1) {
                    receiptItem.itemId = cursor.getLong(i2);
                }
                // rangeKey fills itemCode and receiptId fills itemName, the reverse of bindValues
                // positions 3 and 4, so a written row reads back into the same fields.
                int i3 = cursor.getColumnIndex("rangeKey");
                if (i3 != -1) {
                    if (cursor.isNull(i3)) {
                        receiptItem.itemCode = null;
                    } else {
                        receiptItem.itemCode = cursor.getString(i3);
                    }
                }
                int i4 = cursor.getColumnIndex("receiptId");
                if (i4 != -1) {
                    if (cursor.isNull(i4)) {
                        receiptItem.itemName = null;
                    } else {
                        receiptItem.itemName = cursor.getString(i4);
                    }
                }
                // receiptLineNumber fills quantity and campaignId fills amount.
                int i5 = cursor.getColumnIndex("receiptLineNumber");
                if (i5 != -1) {
                    if (cursor.isNull(i5)) {
                        receiptItem.quantity = null;
                    } else {
                        receiptItem.quantity = cursor.getInt(i5);
                    }
                }
                int i6 = cursor.getColumnIndex("campaignId");
                if (i6 != -1) {
                    receiptItem.amount = cursor.getLong(i6);
                }
                int i7 = cursor.getColumnIndex("status");
                if (i7 != -1) {
                    if (cursor.isNull(i7)) {
                        receiptItem.itemDescription = null;
                    } else {
                        receiptItem.itemDescription = cursor.getString(i7);
                    }
                }
                // The column named quantity fills rank, while the quantity field came from
                // receiptLineNumber above; bindValues and toContentValues make the same crossing.
                int i8 = cursor.getColumnIndex("quantity");
                if (i8 != -1) {
                    if (cursor.isNull(i8)) {
                        receiptItem.rank = null;
                    } else {
                        receiptItem.rank = cursor.getInt(i8);
                    }
                }
                int i9 = cursor.getColumnIndex("campaignTargetType");
                if (i9 != -1) {
                    if (cursor.isNull(i9)) {
                        receiptItem.itemNote = null;
                    } else {
                        receiptItem.itemNote = cursor.getString(i9);
                    }
                }
                break;
            case 1:
                // Reads the nineteen Campaign columns back into the fields bindValues took them
                // from.
                ReceiptRecord receiptRecord = (ReceiptRecord) entity;
                int i10 = cursor.getColumnIndex("createDate");
                if (i10 != -1) {
                    receiptRecord.createDate = cursor.isNull(i10) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i10));
                }
                int i11 = cursor.getColumnIndex("updateDate");
                if (i11 != -1) {
                    receiptRecord.updateDate = cursor.isNull(i11) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i11));
                }
                // campaignId, the key, fills recordId with getLong and no isNull test.
                int i12 = cursor.getColumnIndex("campaignId");
                if (i12 != -1) {
                    receiptRecord.recordId = cursor.getLong(i12);
                }
                // campaignType, campaignTargetType, campaignTitle, campaignSponsorPhrase and
                // campaignStorePhrase fill receiptNo, customerCode, cardNo, memo and reference.
                int i13 = cursor.getColumnIndex("campaignType");
                if (i13 != -1) {
                    if (cursor.isNull(i13)) {
                        receiptRecord.receiptNo = null;
                    } else {
                        receiptRecord.receiptNo = cursor.getString(i13);
                    }
                }
                int i14 = cursor.getColumnIndex("campaignTargetType");
                if (i14 != -1) {
                    if (cursor.isNull(i14)) {
                        receiptRecord.customerCode = null;
                    } else {
                        receiptRecord.customerCode = cursor.getString(i14);
                    }
                }
                int i15 = cursor.getColumnIndex("campaignTitle");
                if (i15 != -1) {
                    if (cursor.isNull(i15)) {
                        receiptRecord.cardNo = null;
                    } else {
                        receiptRecord.cardNo = cursor.getString(i15);
                    }
                }
                int i16 = cursor.getColumnIndex("campaignSponsorPhrase");
                if (i16 != -1) {
                    if (cursor.isNull(i16)) {
                        receiptRecord.memo = null;
                    } else {
                        receiptRecord.memo = cursor.getString(i16);
                    }
                }
                int i17 = cursor.getColumnIndex("campaignStorePhrase");
                if (i17 != -1) {
                    if (cursor.isNull(i17)) {
                        receiptRecord.reference = null;
                    } else {
                        receiptRecord.reference = cursor.getString(i17);
                    }
                }
                // The PLACE, APPLICATION and TARGET datetimes fill startDate/endDate,
                // issueDate/cancelDate and updateTime/printDate.
                int i18 = cursor.getColumnIndex("campaignPlaceStartDatetime");
                if (i18 != -1) {
                    receiptRecord.startDate = cursor.isNull(i18) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i18));
                }
                int i19 = cursor.getColumnIndex("campaignPlaceEndDatetime");
                if (i19 != -1) {
                    receiptRecord.endDate = cursor.isNull(i19) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i19));
                }
                int i20 = cursor.getColumnIndex("campaignApplicationStartDatetime");
                if (i20 != -1) {
                    receiptRecord.issueDate = cursor.isNull(i20) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i20));
                }
                int i21 = cursor.getColumnIndex("campaignApplicationEndDatetime");
                if (i21 != -1) {
                    receiptRecord.cancelDate = cursor.isNull(i21) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i21));
                }
                int i22 = cursor.getColumnIndex("campaignTargetStartDatetime");
                if (i22 != -1) {
                    receiptRecord.updateTime = cursor.isNull(i22) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i22));
                }
                int i23 = cursor.getColumnIndex("campaignTargetEndDatetime");
                if (i23 != -1) {
                    receiptRecord.printDate = cursor.isNull(i23) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i23));
                }
                // campaignThumbnailImageSavedFileUrl, purchaseUnitNaming and deliveryStatusType
                // fill statusText, typeText and kindText.
                int i24 = cursor.getColumnIndex("campaignThumbnailImageSavedFileUrl");
                if (i24 != -1) {
                    if (cursor.isNull(i24)) {
                        receiptRecord.statusText = null;
                    } else {
                        receiptRecord.statusText = cursor.getString(i24);
                    }
                }
                int i25 = cursor.getColumnIndex("purchaseUnitNaming");
                if (i25 != -1) {
                    if (cursor.isNull(i25)) {
                        receiptRecord.typeText = null;
                    } else {
                        receiptRecord.typeText = cursor.getString(i25);
                    }
                }
                int i26 = cursor.getColumnIndex("deliveryStatusType");
                if (i26 != -1) {
                    if (cursor.isNull(i26)) {
                        receiptRecord.kindText = null;
                    } else {
                        receiptRecord.kindText = cursor.getString(i26);
                    }
                }
                // allStoresFlag and allCompaniesFlag are read with getInt and passed to the
                // Boolean converter with no isNull test, so a NULL column is converted from
                // whatever getInt returns, not from null.
                int i27 = cursor.getColumnIndex("allStoresFlag");
                if (i27 != -1) {
                    receiptRecord.printed = (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(cursor.getInt(i27));
                }
                int i28 = cursor.getColumnIndex("allCompaniesFlag");
                if (i28 != -1) {
                    receiptRecord.cancelled = (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(cursor.getInt(i28));
                }
                break;
            case 2:
                // Reads CampaignStore columns into a PointRecord.
                PointRecord pointRecord = (PointRecord) entity;
                int i29 = cursor.getColumnIndex("createDate");
                if (i29 != -1) {
                    pointRecord.createDate = cursor.isNull(i29) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i29));
                }
                int i30 = cursor.getColumnIndex("updateDate");
                if (i30 != -1) {
                    pointRecord.updateDate = cursor.isNull(i30) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i30));
                }
                int i31 = cursor.getColumnIndex("id");
                if (i31 != -1) {
                    pointRecord.pointId = cursor.getLong(i31);
                }
                // campaignId fills pointValue, companyCode fills pointCode and storeCode fills
                // pointName.
                int i32 = cursor.getColumnIndex("campaignId");
                if (i32 != -1) {
                    pointRecord.pointValue = cursor.getLong(i32);
                }
                int i33 = cursor.getColumnIndex("companyCode");
                if (i33 != -1) {
                    if (cursor.isNull(i33)) {
                        pointRecord.pointCode = null;
                    } else {
                        pointRecord.pointCode = cursor.getString(i33);
                    }
                }
                int i34 = cursor.getColumnIndex("storeCode");
                if (i34 != -1) {
                    if (cursor.isNull(i34)) {
                        pointRecord.pointName = null;
                    } else {
                        pointRecord.pointName = cursor.getString(i34);
                    }
                }
                break;
            case 3:
                // Reads Company columns into a CompanyInfo.
                CompanyInfo companyInfo = (CompanyInfo) entity;
                int i35 = cursor.getColumnIndex("createDate");
                if (i35 != -1) {
                    companyInfo.createDate = cursor.isNull(i35) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i35));
                }
                int i36 = cursor.getColumnIndex("updateDate");
                if (i36 != -1) {
                    companyInfo.updateDate = cursor.isNull(i36) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i36));
                }
                int i37 = cursor.getColumnIndex("companyCode");
                if (i37 != -1) {
                    if (cursor.isNull(i37)) {
                        companyInfo.companyCode = null;
                    } else {
                        companyInfo.companyCode = cursor.getString(i37);
                    }
                }
                // companyShortName fills companyName and couponUsableNumber fills sortOrder.
                int i38 = cursor.getColumnIndex("companyShortName");
                if (i38 != -1) {
                    if (cursor.isNull(i38)) {
                        companyInfo.companyName = null;
                    } else {
                        companyInfo.companyName = cursor.getString(i38);
                    }
                }
                int i39 = cursor.getColumnIndex("companyLogoUrl");
                if (i39 != -1) {
                    if (cursor.isNull(i39)) {
                        companyInfo.companyLogoUrl = null;
                    } else {
                        companyInfo.companyLogoUrl = cursor.getString(i39);
                    }
                }
                int i40 = cursor.getColumnIndex("couponUsableNumber");
                if (i40 != -1) {
                    if (cursor.isNull(i40)) {
                        companyInfo.sortOrder = null;
                    } else {
                        companyInfo.sortOrder = cursor.getInt(i40);
                    }
                }
                break;
            case 4:
                // Reads the twenty-two Coupon columns back into a ReceiptWithCompany.
                ReceiptWithCompany receiptWithCompany = (ReceiptWithCompany) entity;
                int i41 = cursor.getColumnIndex("createDate");
                if (i41 != -1) {
                    receiptWithCompany.createDate = cursor.isNull(i41) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i41));
                }
                int i42 = cursor.getColumnIndex("updateDate");
                if (i42 != -1) {
                    receiptWithCompany.updateDate = cursor.isNull(i42) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i42));
                }
                // couponId is read with getLong and no isNull test, like the other integer keys.
                int i43 = cursor.getColumnIndex("couponId");
                if (i43 != -1) {
                    receiptWithCompany.couponId = cursor.getLong(i43);
                }
                // couponCode through couponPriceType fill receiptNo, customerCode, cardNo, memo
                // and reference.
                int i44 = cursor.getColumnIndex("couponCode");
                if (i44 != -1) {
                    if (cursor.isNull(i44)) {
                        receiptWithCompany.receiptNo = null;
                    } else {
                        receiptWithCompany.receiptNo = cursor.getString(i44);
                    }
                }
                int i45 = cursor.getColumnIndex("couponThumbnailImageSavedFileURL");
                if (i45 != -1) {
                    if (cursor.isNull(i45)) {
                        receiptWithCompany.customerCode = null;
                    } else {
                        receiptWithCompany.customerCode = cursor.getString(i45);
                    }
                }
                int i46 = cursor.getColumnIndex("couponTitle");
                if (i46 != -1) {
                    if (cursor.isNull(i46)) {
                        receiptWithCompany.cardNo = null;
                    } else {
                        receiptWithCompany.cardNo = cursor.getString(i46);
                    }
                }
                int i47 = cursor.getColumnIndex("couponFormType");
                if (i47 != -1) {
                    if (cursor.isNull(i47)) {
                        receiptWithCompany.memo = null;
                    } else {
                        receiptWithCompany.memo = cursor.getString(i47);
                    }
                }
                int i48 = cursor.getColumnIndex("couponPriceType");
                if (i48 != -1) {
                    if (cursor.isNull(i48)) {
                        receiptWithCompany.reference = null;
                    } else {
                        receiptWithCompany.reference = cursor.getString(i48);
                    }
                }
                // couponPrice fills totalCount; couponPriceSpecifyPhrase and
                // couponPurchaseSamplingPhrase fill storeName and storeCode.
                int i49 = cursor.getColumnIndex("couponPrice");
                if (i49 != -1) {
                    if (cursor.isNull(i49)) {
                        receiptWithCompany.totalCount = null;
                    } else {
                        receiptWithCompany.totalCount = cursor.getInt(i49);
                    }
                }
                int i50 = cursor.getColumnIndex("couponPriceSpecifyPhrase");
                if (i50 != -1) {
                    if (cursor.isNull(i50)) {
                        receiptWithCompany.storeName = null;
                    } else {
                        receiptWithCompany.storeName = cursor.getString(i50);
                    }
                }
                int i51 = cursor.getColumnIndex("couponPurchaseSamplingPhrase");
                if (i51 != -1) {
                    if (cursor.isNull(i51)) {
                        receiptWithCompany.storeCode = null;
                    } else {
                        receiptWithCompany.storeCode = cursor.getString(i51);
                    }
                }
                // The four coupon datetimes fill startDate, endDate, issueDate and cancelDate in
                // PLACE, then USE order.
                int i52 = cursor.getColumnIndex("couponPlaceStartDatetime");
                if (i52 != -1) {
                    receiptWithCompany.startDate = cursor.isNull(i52) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i52));
                }
                int i53 = cursor.getColumnIndex("couponPlaceEndDatetime");
                if (i53 != -1) {
                    receiptWithCompany.endDate = cursor.isNull(i53) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i53));
                }
                int i54 = cursor.getColumnIndex("couponUseStartDatetime");
                if (i54 != -1) {
                    receiptWithCompany.issueDate = cursor.isNull(i54) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i54));
                }
                int i55 = cursor.getColumnIndex("couponUseEndDatetime");
                if (i55 != -1) {
                    receiptWithCompany.cancelDate = cursor.isNull(i55) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i55));
                }
                // deliveryStatusType fills statusText and couponUseStatus fills typeText.
                int i56 = cursor.getColumnIndex("deliveryStatusType");
                if (i56 != -1) {
                    if (cursor.isNull(i56)) {
                        receiptWithCompany.statusText = null;
                    } else {
                        receiptWithCompany.statusText = cursor.getString(i56);
                    }
                }
                int i57 = cursor.getColumnIndex("couponUseStatus");
                if (i57 != -1) {
                    if (cursor.isNull(i57)) {
                        receiptWithCompany.typeText = null;
                    } else {
                        receiptWithCompany.typeText = cursor.getString(i57);
                    }
                }
                // couponUseLimitCount fills totalAmount; couponStorePhrase,
                // exchangeBarcodeDisplayType and exchangeBarcodeNo fill kindText, printText and
                // memoText.
                int i58 = cursor.getColumnIndex("couponUseLimitCount");
                if (i58 != -1) {
                    if (cursor.isNull(i58)) {
                        receiptWithCompany.totalAmount = null;
                    } else {
                        receiptWithCompany.totalAmount = cursor.getInt(i58);
                    }
                }
                int i59 = cursor.getColumnIndex("couponStorePhrase");
                if (i59 != -1) {
                    if (cursor.isNull(i59)) {
                        receiptWithCompany.kindText = null;
                    } else {
                        receiptWithCompany.kindText = cursor.getString(i59);
                    }
                }
                int i60 = cursor.getColumnIndex("exchangeBarcodeDisplayType");
                if (i60 != -1) {
                    if (cursor.isNull(i60)) {
                        receiptWithCompany.printText = null;
                    } else {
                        receiptWithCompany.printText = cursor.getString(i60);
                    }
                }
                int i61 = cursor.getColumnIndex("exchangeBarcodeNo");
                if (i61 != -1) {
                    if (cursor.isNull(i61)) {
                        receiptWithCompany.memoText = null;
                    } else {
                        receiptWithCompany.memoText = cursor.getString(i61);
                    }
                }
                // allStoresFlag fills hasItems through getInt and the converter, with no isNull
                // test.
                int i62 = cursor.getColumnIndex("allStoresFlag");
                if (i62 != -1) {
                    receiptWithCompany.hasItems = (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(cursor.getInt(i62));
                }
                break;
            case 5:
                // Reads CouponStore columns into a CouponRecord. id fills couponId, and the
                // couponId column fills couponValue.
                CouponRecord couponRecord = (CouponRecord) entity;
                int i63 = cursor.getColumnIndex("createDate");
                if (i63 != -1) {
                    couponRecord.createDate = cursor.isNull(i63) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i63));
                }
                int i64 = cursor.getColumnIndex("updateDate");
                if (i64 != -1) {
                    couponRecord.updateDate = cursor.isNull(i64) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i64));
                }
                int i65 = cursor.getColumnIndex("id");
                if (i65 != -1) {
                    couponRecord.couponId = cursor.getLong(i65);
                }
                int i66 = cursor.getColumnIndex("couponId");
                if (i66 != -1) {
                    couponRecord.couponValue = cursor.getLong(i66);
                }
                // companyCode fills couponCode and storeCode fills couponName.
                int i67 = cursor.getColumnIndex("companyCode");
                if (i67 != -1) {
                    if (cursor.isNull(i67)) {
                        couponRecord.couponCode = null;
                    } else {
                        couponRecord.couponCode = cursor.getString(i67);
                    }
                }
                int i68 = cursor.getColumnIndex("storeCode");
                if (i68 != -1) {
                    if (cursor.isNull(i68)) {
                        couponRecord.couponName = null;
                    } else {
                        couponRecord.couponName = cursor.getString(i68);
                    }
                }
                break;
            case 6:
                // Reads DeletedReceipt columns into a SimpleReceipt, each field taken from the
                // column of its own name.
                SimpleReceipt simpleReceipt = (SimpleReceipt) entity;
                int i69 = cursor.getColumnIndex("createDate");
                if (i69 != -1) {
                    simpleReceipt.createDate = cursor.isNull(i69) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i69));
                }
                int i70 = cursor.getColumnIndex("updateDate");
                if (i70 != -1) {
                    simpleReceipt.updateDate = cursor.isNull(i70) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i70));
                }
                int i71 = cursor.getColumnIndex("receiptId");
                if (i71 != -1) {
                    if (cursor.isNull(i71)) {
                        simpleReceipt.receiptId = null;
                    } else {
                        simpleReceipt.receiptId = cursor.getString(i71);
                    }
                }
                int i72 = cursor.getColumnIndex("salesDate");
                if (i72 != -1) {
                    simpleReceipt.salesDate = cursor.isNull(i72) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i72));
                }
                int i73 = cursor.getColumnIndex("totalPrice");
                if (i73 != -1) {
                    if (cursor.isNull(i73)) {
                        simpleReceipt.totalPrice = null;
                    } else {
                        simpleReceipt.totalPrice = cursor.getInt(i73);
                    }
                }
                int i74 = cursor.getColumnIndex("companyCode");
                if (i74 != -1) {
                    if (cursor.isNull(i74)) {
                        simpleReceipt.companyCode = null;
                    } else {
                        simpleReceipt.companyCode = cursor.getString(i74);
                    }
                }
                int i75 = cursor.getColumnIndex("companyNameBought");
                if (i75 != -1) {
                    if (cursor.isNull(i75)) {
                        simpleReceipt.companyNameBought = null;
                    } else {
                        simpleReceipt.companyNameBought = cursor.getString(i75);
                    }
                }
                int i76 = cursor.getColumnIndex("companyLogoUrlBought");
                if (i76 != -1) {
                    if (cursor.isNull(i76)) {
                        simpleReceipt.companyLogoUrlBought = null;
                    } else {
                        simpleReceipt.companyLogoUrlBought = cursor.getString(i76);
                    }
                }
                int i77 = cursor.getColumnIndex("storeCode");
                if (i77 != -1) {
                    if (cursor.isNull(i77)) {
                        simpleReceipt.storeCode = null;
                    } else {
                        simpleReceipt.storeCode = cursor.getString(i77);
                    }
                }
                int i78 = cursor.getColumnIndex("storeNameBought");
                if (i78 != -1) {
                    if (cursor.isNull(i78)) {
                        simpleReceipt.storeNameBought = null;
                    } else {
                        simpleReceipt.storeNameBought = cursor.getString(i78);
                    }
                }
                // trainingModeFlag is tested with isNull first, so a NULL column gets the
                // converter's result for null.
                int i79 = cursor.getColumnIndex("trainingModeFlag");
                if (i79 != -1) {
                    simpleReceipt.trainingModeFlag = cursor.isNull(i79) ? (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(null) : (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(cursor.getInt(i79));
                }
                int i80 = cursor.getColumnIndex("brandCode");
                if (i80 != -1) {
                    if (cursor.isNull(i80)) {
                        simpleReceipt.brandCode = null;
                    } else {
                        simpleReceipt.brandCode = cursor.getString(i80);
                    }
                }
                int i81 = cursor.getColumnIndex("brandNameBought");
                if (i81 != -1) {
                    if (cursor.isNull(i81)) {
                        simpleReceipt.brandNameBought = null;
                    } else {
                        simpleReceipt.brandNameBought = cursor.getString(i81);
                    }
                }
                break;
            case 7:
                // Reads IndividualPromotionReceipt columns into a ReceiptWithStore.
                ReceiptWithStore receiptWithStore = (ReceiptWithStore) entity;
                int i82 = cursor.getColumnIndex("createDate");
                if (i82 != -1) {
                    receiptWithStore.createDate = cursor.isNull(i82) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i82));
                }
                int i83 = cursor.getColumnIndex("updateDate");
                if (i83 != -1) {
                    receiptWithStore.updateDate = cursor.isNull(i83) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i83));
                }
                // rangeKey fills receiptNo and promotionNo fills customerCode.
                int i84 = cursor.getColumnIndex("rangeKey");
                if (i84 != -1) {
                    if (cursor.isNull(i84)) {
                        receiptWithStore.receiptNo = null;
                    } else {
                        receiptWithStore.receiptNo = cursor.getString(i84);
                    }
                }
                int i85 = cursor.getColumnIndex("promotionNo");
                if (i85 != -1) {
                    if (cursor.isNull(i85)) {
                        receiptWithStore.customerCode = null;
                    } else {
                        receiptWithStore.customerCode = cursor.getString(i85);
                    }
                }
                int i86 = cursor.getColumnIndex("startDate");
                if (i86 != -1) {
                    receiptWithStore.startDate = cursor.isNull(i86) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i86));
                }
                // salesDate fills endDate and expireDate fills issueDate, matching what bindValues
                // wrote from them.
                int i87 = cursor.getColumnIndex("salesDate");
                if (i87 != -1) {
                    receiptWithStore.endDate = cursor.isNull(i87) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i87));
                }
                int i88 = cursor.getColumnIndex("expireDate");
                if (i88 != -1) {
                    receiptWithStore.issueDate = cursor.isNull(i88) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i88));
                }
                // companyCode fills statusText and storeCode fills typeText; message1, message2
                // and backgroundBitmapUrl fill kindText, printText and memoText.
                int i89 = cursor.getColumnIndex("companyCode");
                if (i89 != -1) {
                    if (cursor.isNull(i89)) {
                        receiptWithStore.statusText = null;
                    } else {
                        receiptWithStore.statusText = cursor.getString(i89);
                    }
                }
                int i90 = cursor.getColumnIndex("storeCode");
                if (i90 != -1) {
                    if (cursor.isNull(i90)) {
                        receiptWithStore.typeText = null;
                    } else {
                        receiptWithStore.typeText = cursor.getString(i90);
                    }
                }
                int i91 = cursor.getColumnIndex("message1");
                if (i91 != -1) {
                    if (cursor.isNull(i91)) {
                        receiptWithStore.kindText = null;
                    } else {
                        receiptWithStore.kindText = cursor.getString(i91);
                    }
                }
                int i92 = cursor.getColumnIndex("message2");
                if (i92 != -1) {
                    if (cursor.isNull(i92)) {
                        receiptWithStore.printText = null;
                    } else {
                        receiptWithStore.printText = cursor.getString(i92);
                    }
                }
                int i93 = cursor.getColumnIndex("backgroundBitmapUrl");
                if (i93 != -1) {
                    if (cursor.isNull(i93)) {
                        receiptWithStore.memoText = null;
                    } else {
                        receiptWithStore.memoText = cursor.getString(i93);
                    }
                }
                break;
            case 8:
                // Reads IndividualPromotionReceiptBarcode columns into a SortableItem.
                SortableItem sortableItem = (SortableItem) entity;
                int i94 = cursor.getColumnIndex("createDate");
                if (i94 != -1) {
                    sortableItem.createDate = cursor.isNull(i94) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i94));
                }
                int i95 = cursor.getColumnIndex("updateDate");
                if (i95 != -1) {
                    sortableItem.updateDate = cursor.isNull(i95) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i95));
                }
                int i96 = cursor.getColumnIndex("id");
                if (i96 != -1) {
                    sortableItem.itemId = cursor.getLong(i96);
                }
                int i97 = cursor.getColumnIndex("rangeKey");
                if (i97 != -1) {
                    if (cursor.isNull(i97)) {
                        sortableItem.itemName = null;
                    } else {
                        sortableItem.itemName = cursor.getString(i97);
                    }
                }
                // barcodeNo fills sortOrder and barcode fills itemCode, after rangeKey filled
                // itemName.
                int i98 = cursor.getColumnIndex("barcodeNo");
                if (i98 != -1) {
                    if (cursor.isNull(i98)) {
                        sortableItem.sortOrder = null;
                    } else {
                        sortableItem.sortOrder = cursor.getInt(i98);
                    }
                }
                int i99 = cursor.getColumnIndex("barcode");
                if (i99 != -1) {
                    if (cursor.isNull(i99)) {
                        sortableItem.itemCode = null;
                    } else {
                        sortableItem.itemCode = cursor.getString(i99);
                    }
                }
                break;
            case 9:
                // Reads Maker columns into a MakerInfo; makerShortName fills makerName.
                MakerInfo makerInfo = (MakerInfo) entity;
                int i100 = cursor.getColumnIndex("createDate");
                if (i100 != -1) {
                    makerInfo.createDate = cursor.isNull(i100) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i100));
                }
                int i101 = cursor.getColumnIndex("updateDate");
                if (i101 != -1) {
                    makerInfo.updateDate = cursor.isNull(i101) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(cursor.getLong(i101));
                }
                int i102 = cursor.getColumnIndex("makerCode");
                if (i102 != -1) {
                    if (cursor.isNull(i102)) {
                        makerInfo.makerCode = null;
                    } else {
                        makerInfo.makerCode = cursor.getString(i102);
                    }
                }
                int i103 = cursor.getColumnIndex("makerShortName");
                if (i103 != -1) {
                    if (cursor.isNull(i103)) {
                        makerInfo.makerName = null;
                    } else {
                        makerInfo.makerName = cursor.getString(i103);
                    }
                }
                break;
            case 10:
                // From index 10 on, each table has its own private reader, which reads dates and
                // flags through LongColumnReader and IntColumnReader instead of getLong and
                // getInt.
                readMystore(cursor, entity);
                break;
            case 11:
                readNotice(cursor, entity);
                break;
            case 12:
                readOcrReceipt(cursor, entity);
                break;
            case 13:
                readOcrReceiptDetail(cursor, entity);
                break;
            case 14:
                readOtherReceipt(cursor, entity);
                break;
            case 15:
                readReceipt(cursor, entity);
                break;
            case 16:
                readReceiptDetail(cursor, entity);
                break;
            case 17:
                readStore(cursor, entity);
                break;
            default:
                // Every index outside 0 to 17 is read as a Warranty row.
                readWarranty(cursor, entity);
                break;
        }
    }

    /**
     * Reads a Mystore row into a StoreReceipt. Each date takes the converter's null result on SQL
     * NULL; otherwise LongColumnReader.read is called with the cursor, the column index and the
     * Date converter, and the result is cast to Date.
     */
    private void readMystore(Cursor cursor, Model entity) {
        StoreReceipt storeReceipt = (StoreReceipt) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            storeReceipt.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            storeReceipt.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        int i2 = cursor.getColumnIndex("id");
        if (i2 != -1) {
            // id fills storeId with getLong and no isNull test.
            storeReceipt.storeId = cursor.getLong(i2);
        }
        int i3 = cursor.getColumnIndex("companyCode");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                storeReceipt.companyCode = null;
            } else {
                storeReceipt.companyCode = cursor.getString(i3);
            }
        }
        int i4 = cursor.getColumnIndex("storeCode");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                storeReceipt.storeCode = null;
            } else {
                storeReceipt.storeCode = cursor.getString(i4);
            }
        }
        // firstDate fills startDate.
        int i5 = cursor.getColumnIndex("firstDate");
        if (i5 != -1) {
            storeReceipt.startDate = cursor.isNull(i5) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i5, FlowManager.converterFor(Date.class));
        }
        int i6 = cursor.getColumnIndex("myStoreValidFlag");
        if (i6 != -1) {
            boolean isNull = cursor.isNull(i6);
            TypeConverter converter = FlowManager.converterFor(java.lang.Boolean.class);
            // isNull is checked first, so a NULL flag comes from the converter's null mapping
            // rather than from IntColumnReader.
            storeReceipt.printed = (java.lang.Boolean) (isNull ? converter.fromDatabaseValue(null) : IntColumnReader.read(cursor, i6, converter));
        }
        // lastRemindDate fills endDate.
        int i7 = cursor.getColumnIndex("lastRemindDate");
        if (i7 != -1) {
            storeReceipt.endDate = cursor.isNull(i7) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i7, FlowManager.converterFor(Date.class));
        }
    }

    /**
     * Reads a Notice row into a MakerReceipt, with dates read through LongColumnReader.
     */
    private void readNotice(Cursor cursor, Model entity) {
        MakerReceipt makerReceipt = (MakerReceipt) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            makerReceipt.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            makerReceipt.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        // noticeId is read with getInt into the Integer receiptId and becomes null on SQL NULL, so
        // a missing key reads back as null rather than a number.
        int i2 = cursor.getColumnIndex("noticeId");
        if (i2 != -1) {
            if (cursor.isNull(i2)) {
                makerReceipt.receiptId = null;
            } else {
                makerReceipt.receiptId = cursor.getInt(i2);
            }
        }
        // noticePlaceStartDatetime and noticePlaceEndDatetime fill startDate and endDate.
        int i3 = cursor.getColumnIndex("noticePlaceStartDatetime");
        if (i3 != -1) {
            makerReceipt.startDate = cursor.isNull(i3) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i3, FlowManager.converterFor(Date.class));
        }
        int i4 = cursor.getColumnIndex("noticePlaceEndDatetime");
        if (i4 != -1) {
            makerReceipt.endDate = cursor.isNull(i4) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i4, FlowManager.converterFor(Date.class));
        }
        // noticeTitle, noticeMessage, noticeClientImageSavedFileUrl, deliveryStatusType and
        // noticeStorePhrase fill receiptNo, customerCode, cardNo, memo and statusText.
        int i5 = cursor.getColumnIndex("noticeTitle");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                makerReceipt.receiptNo = null;
            } else {
                makerReceipt.receiptNo = cursor.getString(i5);
            }
        }
        int i6 = cursor.getColumnIndex("noticeMessage");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                makerReceipt.customerCode = null;
            } else {
                makerReceipt.customerCode = cursor.getString(i6);
            }
        }
        int i7 = cursor.getColumnIndex("noticeClientImageSavedFileUrl");
        if (i7 != -1) {
            if (cursor.isNull(i7)) {
                makerReceipt.cardNo = null;
            } else {
                makerReceipt.cardNo = cursor.getString(i7);
            }
        }
        int i8 = cursor.getColumnIndex("deliveryStatusType");
        if (i8 != -1) {
            if (cursor.isNull(i8)) {
                makerReceipt.memo = null;
            } else {
                makerReceipt.memo = cursor.getString(i8);
            }
        }
        int i9 = cursor.getColumnIndex("noticeStorePhrase");
        if (i9 != -1) {
            if (cursor.isNull(i9)) {
                makerReceipt.statusText = null;
            } else {
                makerReceipt.statusText = cursor.getString(i9);
            }
        }
        // makerCode and companyCode fill the fields of the same names.
        int i10 = cursor.getColumnIndex("makerCode");
        if (i10 != -1) {
            if (cursor.isNull(i10)) {
                makerReceipt.makerCode = null;
            } else {
                makerReceipt.makerCode = cursor.getString(i10);
            }
        }
        int i11 = cursor.getColumnIndex("companyCode");
        if (i11 != -1) {
            if (cursor.isNull(i11)) {
                makerReceipt.companyCode = null;
            } else {
                makerReceipt.companyCode = cursor.getString(i11);
            }
        }
    }

    /**
     * Reads an OcrReceipt row into a ReceiptGroup.
     */
    private void readOcrReceipt(Cursor cursor, Model entity) {
        ReceiptGroup receiptGroup = (ReceiptGroup) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            receiptGroup.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            receiptGroup.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        // receiptId fills groupId and sortableRangeKey fills groupName.
        int i2 = cursor.getColumnIndex("receiptId");
        if (i2 != -1) {
            if (cursor.isNull(i2)) {
                receiptGroup.groupId = null;
            } else {
                receiptGroup.groupId = cursor.getString(i2);
            }
        }
        int i3 = cursor.getColumnIndex("sortableRangeKey");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                receiptGroup.groupName = null;
            } else {
                receiptGroup.groupName = cursor.getString(i3);
            }
        }
        // salesDate fills groupDate and totalPrice fills groupCount.
        int i4 = cursor.getColumnIndex("salesDate");
        if (i4 != -1) {
            receiptGroup.groupDate = cursor.isNull(i4) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i4, FlowManager.converterFor(Date.class));
        }
        int i5 = cursor.getColumnIndex("totalPrice");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                receiptGroup.groupCount = null;
            } else {
                receiptGroup.groupCount = cursor.getInt(i5);
            }
        }
        // companyAndStoreName fills groupCode and storeName fills groupMemo.
        int i6 = cursor.getColumnIndex("companyAndStoreName");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                receiptGroup.groupCode = null;
            } else {
                receiptGroup.groupCode = cursor.getString(i6);
            }
        }
        int i7 = cursor.getColumnIndex("storeName");
        if (i7 != -1) {
            if (cursor.isNull(i7)) {
                receiptGroup.groupMemo = null;
            } else {
                receiptGroup.groupMemo = cursor.getString(i7);
            }
        }
        // isRead fills groupPrinted. It is tested with isNull first, so a NULL column takes the
        // converter's null case and does not go through IntColumnReader.
        int i8 = cursor.getColumnIndex("isRead");
        if (i8 != -1) {
            receiptGroup.groupPrinted = cursor.isNull(i8) ? (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(null) : (java.lang.Boolean) IntColumnReader.read(cursor, i8, FlowManager.converterFor(java.lang.Boolean.class));
        }
    }

    /**
     * Reads an OcrReceiptDetail row into a ReceiptLine, with the same column-to-field layout that
     * readReceiptDetail uses for index 16.
     */
    private void readOcrReceiptDetail(Cursor cursor, Model entity) {
        ReceiptLine receiptLine = (ReceiptLine) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            receiptLine.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            receiptLine.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        int i2 = cursor.getColumnIndex("id");
        if (i2 != -1) {
            // id fills lineId with getLong.
            receiptLine.lineId = cursor.getLong(i2);
        }
        // receiptId, categoryCode, categoryName and categoryPrice fill lineCode, lineName,
        // lineNote and lineCount.
        int i3 = cursor.getColumnIndex("receiptId");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                receiptLine.lineCode = null;
            } else {
                receiptLine.lineCode = cursor.getString(i3);
            }
        }
        int i4 = cursor.getColumnIndex("categoryCode");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                receiptLine.lineName = null;
            } else {
                receiptLine.lineName = cursor.getString(i4);
            }
        }
        int i5 = cursor.getColumnIndex("categoryName");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                receiptLine.lineNote = null;
            } else {
                receiptLine.lineNote = cursor.getString(i5);
            }
        }
        int i6 = cursor.getColumnIndex("categoryPrice");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                receiptLine.lineCount = null;
            } else {
                receiptLine.lineCount = cursor.getInt(i6);
            }
        }
    }

    /**
     * Reads an OtherReceipt row into a BrandRangeRecord, each field taken from the column of its
     * own name.
     */
    private void readOtherReceipt(Cursor cursor, Model entity) {
        BrandRangeRecord brandRangeRecord = (BrandRangeRecord) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            brandRangeRecord.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            brandRangeRecord.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        int i2 = cursor.getColumnIndex("rangeKey");
        if (i2 != -1) {
            if (cursor.isNull(i2)) {
                brandRangeRecord.rangeKey = null;
            } else {
                brandRangeRecord.rangeKey = cursor.getString(i2);
            }
        }
        int i3 = cursor.getColumnIndex("salesDate");
        if (i3 != -1) {
            brandRangeRecord.salesDate = cursor.isNull(i3) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i3, FlowManager.converterFor(Date.class));
        }
        int i4 = cursor.getColumnIndex("companyCode");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                brandRangeRecord.companyCode = null;
            } else {
                brandRangeRecord.companyCode = cursor.getString(i4);
            }
        }
        int i5 = cursor.getColumnIndex("companyNameBought");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                brandRangeRecord.companyNameBought = null;
            } else {
                brandRangeRecord.companyNameBought = cursor.getString(i5);
            }
        }
        int i6 = cursor.getColumnIndex("companyLogoUrlBought");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                brandRangeRecord.companyLogoUrlBought = null;
            } else {
                brandRangeRecord.companyLogoUrlBought = cursor.getString(i6);
            }
        }
        int i7 = cursor.getColumnIndex("storeCode");
        if (i7 != -1) {
            if (cursor.isNull(i7)) {
                brandRangeRecord.storeCode = null;
            } else {
                brandRangeRecord.storeCode = cursor.getString(i7);
            }
        }
        int i8 = cursor.getColumnIndex("storeNameBought");
        if (i8 != -1) {
            if (cursor.isNull(i8)) {
                brandRangeRecord.storeNameBought = null;
            } else {
                brandRangeRecord.storeNameBought = cursor.getString(i8);
            }
        }
        // isRead, trainingModeFlag and pointLotteryFlag go straight to IntColumnReader.read with
        // no isNull test, while readReceipt and readOcrReceipt test isNull first for their flags.
        // A NULL here therefore reaches IntColumnReader rather than the converter's null case.
        int i9 = cursor.getColumnIndex("isRead");
        if (i9 != -1) {
            brandRangeRecord.isRead = (java.lang.Boolean) IntColumnReader.read(cursor, i9, FlowManager.converterFor(java.lang.Boolean.class));
        }
        int i10 = cursor.getColumnIndex("trainingModeFlag");
        if (i10 != -1) {
            brandRangeRecord.trainingModeFlag = (java.lang.Boolean) IntColumnReader.read(cursor, i10, FlowManager.converterFor(java.lang.Boolean.class));
        }
        int i11 = cursor.getColumnIndex("brandCode");
        if (i11 != -1) {
            if (cursor.isNull(i11)) {
                brandRangeRecord.brandCode = null;
            } else {
                brandRangeRecord.brandCode = cursor.getString(i11);
            }
        }
        int i12 = cursor.getColumnIndex("brandNameBought");
        if (i12 != -1) {
            if (cursor.isNull(i12)) {
                brandRangeRecord.brandNameBought = null;
            } else {
                brandRangeRecord.brandNameBought = cursor.getString(i12);
            }
        }
        // pointGrantCount becomes null on SQL NULL and otherwise comes from getInt.
        int i13 = cursor.getColumnIndex("pointGrantCount");
        if (i13 != -1) {
            if (cursor.isNull(i13)) {
                brandRangeRecord.pointGrantCount = null;
            } else {
                brandRangeRecord.pointGrantCount = cursor.getInt(i13);
            }
        }
        int i14 = cursor.getColumnIndex("pointLotteryFlag");
        if (i14 != -1) {
            brandRangeRecord.pointLotteryFlag = (java.lang.Boolean) IntColumnReader.read(cursor, i14, FlowManager.converterFor(java.lang.Boolean.class));
        }
        // pointLotteryLimit is the only date after the flags and follows the same
        // null-then-LongColumnReader pattern.
        int i15 = cursor.getColumnIndex("pointLotteryLimit");
        if (i15 != -1) {
            brandRangeRecord.pointLotteryLimit = cursor.isNull(i15) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i15, FlowManager.converterFor(Date.class));
        }
    }

    /**
     * Reads a ReceiptDetail row into an ItemLine.
     */
    private void readReceiptDetail(Cursor cursor, Model entity) {
        ItemLine itemLine = (ItemLine) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            itemLine.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            itemLine.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        int i2 = cursor.getColumnIndex("id");
        if (i2 != -1) {
            // id fills lineId with getLong and no isNull test.
            itemLine.lineId = cursor.getLong(i2);
        }
        // receiptId fills lineCode, categoryCode fills lineName and categoryName fills lineNote.
        int i3 = cursor.getColumnIndex("receiptId");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                itemLine.lineCode = null;
            } else {
                itemLine.lineCode = cursor.getString(i3);
            }
        }
        int i4 = cursor.getColumnIndex("categoryCode");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                itemLine.lineName = null;
            } else {
                itemLine.lineName = cursor.getString(i4);
            }
        }
        int i5 = cursor.getColumnIndex("categoryName");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                itemLine.lineNote = null;
            } else {
                itemLine.lineNote = cursor.getString(i5);
            }
        }
        // categoryPrice fills the Integer lineCount, which becomes null on SQL NULL.
        int i6 = cursor.getColumnIndex("categoryPrice");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                itemLine.lineCount = null;
            } else {
                itemLine.lineCount = cursor.getInt(i6);
            }
        }
    }

    /**
     * Reads a Warranty row into a RangeItem. Every index outside 0 to 17 is read here.
     */
    private void readWarranty(Cursor cursor, Model entity) {
        RangeItem rangeItem = (RangeItem) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            rangeItem.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            rangeItem.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        // rangeKey, the table's key, and srcRangeKey become null on SQL NULL like the other text
        // columns.
        int i2 = cursor.getColumnIndex("rangeKey");
        if (i2 != -1) {
            if (cursor.isNull(i2)) {
                rangeItem.rangeKey = null;
            } else {
                rangeItem.rangeKey = cursor.getString(i2);
            }
        }
        int i3 = cursor.getColumnIndex("srcRangeKey");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                rangeItem.srcRangeKey = null;
            } else {
                rangeItem.srcRangeKey = cursor.getString(i3);
            }
        }
        // salesDate is the only date apart from the two timestamps.
        int i4 = cursor.getColumnIndex("salesDate");
        if (i4 != -1) {
            rangeItem.salesDate = cursor.isNull(i4) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i4, FlowManager.converterFor(Date.class));
        }
        int i5 = cursor.getColumnIndex("itemName");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                rangeItem.itemName = null;
            } else {
                rangeItem.itemName = cursor.getString(i5);
            }
        }
        int i6 = cursor.getColumnIndex("title");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                rangeItem.title = null;
            } else {
                rangeItem.title = cursor.getString(i6);
            }
        }
        int i7 = cursor.getColumnIndex("companyCode");
        if (i7 != -1) {
            if (cursor.isNull(i7)) {
                rangeItem.companyCode = null;
            } else {
                rangeItem.companyCode = cursor.getString(i7);
            }
        }
        int i8 = cursor.getColumnIndex("companyNameBought");
        if (i8 != -1) {
            if (cursor.isNull(i8)) {
                rangeItem.companyNameBought = null;
            } else {
                rangeItem.companyNameBought = cursor.getString(i8);
            }
        }
        int i9 = cursor.getColumnIndex("companyLogoUrlBought");
        if (i9 != -1) {
            if (cursor.isNull(i9)) {
                rangeItem.companyLogoUrlBought = null;
            } else {
                rangeItem.companyLogoUrlBought = cursor.getString(i9);
            }
        }
        int i10 = cursor.getColumnIndex("storeCode");
        if (i10 != -1) {
            if (cursor.isNull(i10)) {
                rangeItem.storeCode = null;
            } else {
                rangeItem.storeCode = cursor.getString(i10);
            }
        }
        int i11 = cursor.getColumnIndex("storeNameBought");
        if (i11 != -1) {
            if (cursor.isNull(i11)) {
                rangeItem.storeNameBought = null;
            } else {
                rangeItem.storeNameBought = cursor.getString(i11);
            }
        }
        // isRead goes to IntColumnReader.read with no isNull test.
        int i12 = cursor.getColumnIndex("isRead");
        if (i12 != -1) {
            rangeItem.isRead = (java.lang.Boolean) IntColumnReader.read(cursor, i12, FlowManager.converterFor(java.lang.Boolean.class));
        }
        int i13 = cursor.getColumnIndex("brandCode");
        if (i13 != -1) {
            if (cursor.isNull(i13)) {
                rangeItem.brandCode = null;
            } else {
                rangeItem.brandCode = cursor.getString(i13);
            }
        }
        int i14 = cursor.getColumnIndex("brandNameBought");
        if (i14 != -1) {
            if (cursor.isNull(i14)) {
                rangeItem.brandNameBought = null;
            } else {
                rangeItem.brandNameBought = cursor.getString(i14);
            }
        }
    }

    /**
     * Reads a Store row into a StoreInfo. This is the reverse of bindStore, plus the id column
     * that bindStore leaves to SQLite.
     */
    private void readStore(Cursor cursor, Model entity) {
        StoreInfo storeInfo = (StoreInfo) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            storeInfo.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            storeInfo.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        int i2 = cursor.getColumnIndex("id");
        if (i2 != -1) {
            // id fills storeId, the field getRowId returns for index 17.
            storeInfo.storeId = cursor.getLong(i2);
        }
        // Each column fills the field of the same name, as in toContentValues.
        int i3 = cursor.getColumnIndex("companyCode");
        if (i3 != -1) {
            if (cursor.isNull(i3)) {
                storeInfo.companyCode = null;
            } else {
                storeInfo.companyCode = cursor.getString(i3);
            }
        }
        int i4 = cursor.getColumnIndex("storeCode");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                storeInfo.storeCode = null;
            } else {
                storeInfo.storeCode = cursor.getString(i4);
            }
        }
        int i5 = cursor.getColumnIndex("storeName");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                storeInfo.storeName = null;
            } else {
                storeInfo.storeName = cursor.getString(i5);
            }
        }
    }

    /**
     * Reads a Receipt row into a ReceiptFull. The first thirteen columns fill the fields of the
     * same names, and the last six use the crossings that bindReceipt writes.
     */
    private void readReceipt(Cursor cursor, Model entity) {
        ReceiptFull receipt = (ReceiptFull) entity;
        int i = cursor.getColumnIndex("createDate");
        if (i != -1) {
            receipt.createDate = cursor.isNull(i) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i, FlowManager.converterFor(Date.class));
        }
        int i1 = cursor.getColumnIndex("updateDate");
        if (i1 != -1) {
            receipt.updateDate = cursor.isNull(i1) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i1, FlowManager.converterFor(Date.class));
        }
        // receiptId, the text key, becomes null on SQL NULL.
        int i2 = cursor.getColumnIndex("receiptId");
        if (i2 != -1) {
            if (cursor.isNull(i2)) {
                receipt.receiptId = null;
            } else {
                receipt.receiptId = cursor.getString(i2);
            }
        }
        int i3 = cursor.getColumnIndex("salesDate");
        if (i3 != -1) {
            receipt.salesDate = cursor.isNull(i3) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i3, FlowManager.converterFor(Date.class));
        }
        int i4 = cursor.getColumnIndex("totalPrice");
        if (i4 != -1) {
            if (cursor.isNull(i4)) {
                receipt.totalPrice = null;
            } else {
                receipt.totalPrice = cursor.getInt(i4);
            }
        }
        int i5 = cursor.getColumnIndex("companyCode");
        if (i5 != -1) {
            if (cursor.isNull(i5)) {
                receipt.companyCode = null;
            } else {
                receipt.companyCode = cursor.getString(i5);
            }
        }
        int i6 = cursor.getColumnIndex("companyNameBought");
        if (i6 != -1) {
            if (cursor.isNull(i6)) {
                receipt.companyNameBought = null;
            } else {
                receipt.companyNameBought = cursor.getString(i6);
            }
        }
        int i7 = cursor.getColumnIndex("companyLogoUrlBought");
        if (i7 != -1) {
            if (cursor.isNull(i7)) {
                receipt.companyLogoUrlBought = null;
            } else {
                receipt.companyLogoUrlBought = cursor.getString(i7);
            }
        }
        int i8 = cursor.getColumnIndex("storeCode");
        if (i8 != -1) {
            if (cursor.isNull(i8)) {
                receipt.storeCode = null;
            } else {
                receipt.storeCode = cursor.getString(i8);
            }
        }
        int i9 = cursor.getColumnIndex("storeNameBought");
        if (i9 != -1) {
            if (cursor.isNull(i9)) {
                receipt.storeNameBought = null;
            } else {
                receipt.storeNameBought = cursor.getString(i9);
            }
        }
        // trainingModeFlag is tested with isNull first, so a NULL column takes the converter's
        // null case.
        int i10 = cursor.getColumnIndex("trainingModeFlag");
        if (i10 != -1) {
            receipt.trainingModeFlag = cursor.isNull(i10) ? (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(null) : (java.lang.Boolean) IntColumnReader.read(cursor, i10, FlowManager.converterFor(java.lang.Boolean.class));
        }
        int i11 = cursor.getColumnIndex("brandCode");
        if (i11 != -1) {
            if (cursor.isNull(i11)) {
                receipt.brandCode = null;
            } else {
                receipt.brandCode = cursor.getString(i11);
            }
        }
        int i12 = cursor.getColumnIndex("brandNameBought");
        if (i12 != -1) {
            if (cursor.isNull(i12)) {
                receipt.brandNameBought = null;
            } else {
                receipt.brandNameBought = cursor.getString(i12);
            }
        }
        // receiptType fills storeName, the reverse of bindReceipt position 14.
        int i13 = cursor.getColumnIndex("receiptType");
        if (i13 != -1) {
            if (cursor.isNull(i13)) {
                receipt.storeName = null;
            } else {
                receipt.storeName = cursor.getString(i13);
            }
        }
        // totalCouponPurchasePrice fills totalCount.
        int i14 = cursor.getColumnIndex("totalCouponPurchasePrice");
        if (i14 != -1) {
            if (cursor.isNull(i14)) {
                receipt.totalCount = null;
            } else {
                receipt.totalCount = cursor.getInt(i14);
            }
        }
        // isRead fills printed and is tested with isNull first.
        int i15 = cursor.getColumnIndex("isRead");
        if (i15 != -1) {
            receipt.printed = cursor.isNull(i15) ? (java.lang.Boolean) FlowManager.converterFor(java.lang.Boolean.class).fromDatabaseValue(null) : (java.lang.Boolean) IntColumnReader.read(cursor, i15, FlowManager.converterFor(java.lang.Boolean.class));
        }
        // pointGrantCount fills pageCount.
        int i16 = cursor.getColumnIndex("pointGrantCount");
        if (i16 != -1) {
            if (cursor.isNull(i16)) {
                receipt.pageCount = null;
            } else {
                receipt.pageCount = cursor.getInt(i16);
            }
        }
        // pointLotteryFlag fills cancelled through IntColumnReader.read with no isNull test,
        // unlike printed just above.
        int i17 = cursor.getColumnIndex("pointLotteryFlag");
        if (i17 != -1) {
            receipt.cancelled = (java.lang.Boolean) IntColumnReader.read(cursor, i17, FlowManager.converterFor(java.lang.Boolean.class));
        }
        // pointLotteryLimit fills cancelDate.
        int i18 = cursor.getColumnIndex("pointLotteryLimit");
        if (i18 != -1) {
            receipt.cancelDate = cursor.isNull(i18) ? (java.util.Date) FlowManager.converterFor(Date.class).fromDatabaseValue(null) : (java.util.Date) LongColumnReader.read(cursor, i18, FlowManager.converterFor(Date.class));
        }
    }

    /**
     * Returns "id" for the eight tables declared with id INTEGER PRIMARY KEY AUTOINCREMENT, the
     * same indexes that setRowId, getRowId and the id branches of getKeySpec handle. Every other
     * index, including out-of-range ones, gets Table's answer.
     */
    @Override
    public String getKeyColumn() {
        switch (tableIndex) {
            case 0:
            case 2:
            case 5:
            case 8:
            case 10:
            case 13:
            case 16:
            case 17:
                return "id";
            default:
                return super.getKeyColumn();
        }
    }

    /**
     * Returns the CREATE TABLE statement for this index. Because of IF NOT EXISTS, the statement
     * does nothing when the table is already there, so editing a column list here does not alter
     * an existing table. Every table starts with INTEGER createDate and updateDate, and dates and
     * flags are stored as INTEGER, text as TEXT. Eight tables declare an autoincrement id; the
     * rest declare PRIMARY KEY on one natural column.
     */
    @Override
    public String getCreateTableSql() {
        switch (tableIndex) {
            case 0:
                // ApplicationChance has ten columns. Its id is an INTEGER PRIMARY KEY, so it is
                // SQLite's rowid alias and is filled automatically when bindValues leaves it out.
                return "CREATE TABLE IF NOT EXISTS `ApplicationChance`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `rangeKey` TEXT, `receiptId` TEXT, `receiptLineNumber` INTEGER, `campaignId` INTEGER, `status` TEXT, `quantity` INTEGER, `campaignTargetType` TEXT);";
            case 1:
                // Campaign is keyed by campaignId, which the insert supplies from recordId.
                return "CREATE TABLE IF NOT EXISTS `Campaign`(`createDate` INTEGER, `updateDate` INTEGER, `campaignId` INTEGER, `campaignType` TEXT, `campaignTargetType` TEXT, `campaignTitle` TEXT, `campaignSponsorPhrase` TEXT, `campaignStorePhrase` TEXT, `campaignPlaceStartDatetime` INTEGER, `campaignPlaceEndDatetime` INTEGER, `campaignApplicationStartDatetime` INTEGER, `campaignApplicationEndDatetime` INTEGER, `campaignTargetStartDatetime` INTEGER, `campaignTargetEndDatetime` INTEGER, `campaignThumbnailImageSavedFileUrl` TEXT, `purchaseUnitNaming` TEXT, `deliveryStatusType` TEXT, `allStoresFlag` INTEGER, `allCompaniesFlag` INTEGER, PRIMARY KEY(`campaignId`));";
            case 2:
                // CampaignStore and CouponStore share the same shape: an autoincrement id plus one
                // integer and two text columns.
                return "CREATE TABLE IF NOT EXISTS `CampaignStore`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `campaignId` INTEGER, `companyCode` TEXT, `storeCode` TEXT);";
            case 3:
                // Company is keyed by the text column companyCode.
                return "CREATE TABLE IF NOT EXISTS `Company`(`createDate` INTEGER, `updateDate` INTEGER, `companyCode` TEXT, `companyShortName` TEXT, `companyLogoUrl` TEXT, `couponUsableNumber` INTEGER, PRIMARY KEY(`companyCode`));";
            case 4:
                // Coupon has twenty-two columns, keyed by couponId.
                return "CREATE TABLE IF NOT EXISTS `Coupon`(`createDate` INTEGER, `updateDate` INTEGER, `couponId` INTEGER, `couponCode` TEXT, `couponThumbnailImageSavedFileURL` TEXT, `couponTitle` TEXT, `couponFormType` TEXT, `couponPriceType` TEXT, `couponPrice` INTEGER, `couponPriceSpecifyPhrase` TEXT, `couponPurchaseSamplingPhrase` TEXT, `couponPlaceStartDatetime` INTEGER, `couponPlaceEndDatetime` INTEGER, `couponUseStartDatetime` INTEGER, `couponUseEndDatetime` INTEGER, `deliveryStatusType` TEXT, `couponUseStatus` TEXT, `couponUseLimitCount` INTEGER, `couponStorePhrase` TEXT, `exchangeBarcodeDisplayType` TEXT, `exchangeBarcodeNo` TEXT, `allStoresFlag` INTEGER, PRIMARY KEY(`couponId`));";
            case 5:
                return "CREATE TABLE IF NOT EXISTS `CouponStore`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `couponId` INTEGER, `companyCode` TEXT, `storeCode` TEXT);";
            case 6:
                // DeletedReceipt's thirteen columns are also the first thirteen of Receipt.
                return "CREATE TABLE IF NOT EXISTS `DeletedReceipt`(`createDate` INTEGER, `updateDate` INTEGER, `receiptId` TEXT, `salesDate` INTEGER, `totalPrice` INTEGER, `companyCode` TEXT, `companyNameBought` TEXT, `companyLogoUrlBought` TEXT, `storeCode` TEXT, `storeNameBought` TEXT, `trainingModeFlag` INTEGER, `brandCode` TEXT, `brandNameBought` TEXT, PRIMARY KEY(`receiptId`));";
            case 7:
                // IndividualPromotionReceipt is keyed by the text column rangeKey.
                return "CREATE TABLE IF NOT EXISTS `IndividualPromotionReceipt`(`createDate` INTEGER, `updateDate` INTEGER, `rangeKey` TEXT, `promotionNo` TEXT, `startDate` INTEGER, `salesDate` INTEGER, `expireDate` INTEGER, `companyCode` TEXT, `storeCode` TEXT, `message1` TEXT, `message2` TEXT, `backgroundBitmapUrl` TEXT, PRIMARY KEY(`rangeKey`));";
            case 8:
                // IndividualPromotionReceiptBarcode has an autoincrement id and no declared link
                // to rangeKey beyond sharing the column name.
                return "CREATE TABLE IF NOT EXISTS `IndividualPromotionReceiptBarcode`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `rangeKey` TEXT, `barcodeNo` INTEGER, `barcode` TEXT);";
            case 9:
                return "CREATE TABLE IF NOT EXISTS `Maker`(`createDate` INTEGER, `updateDate` INTEGER, `makerCode` TEXT, `makerShortName` TEXT, PRIMARY KEY(`makerCode`));";
            case 10:
                // Mystore has an autoincrement id, and its flag myStoreValidFlag is stored as
                // INTEGER.
                return "CREATE TABLE IF NOT EXISTS `Mystore`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyCode` TEXT, `storeCode` TEXT, `firstDate` INTEGER, `myStoreValidFlag` INTEGER, `lastRemindDate` INTEGER);";
            case 11:
                // Notice is keyed by the integer noticeId.
                return "CREATE TABLE IF NOT EXISTS `Notice`(`createDate` INTEGER, `updateDate` INTEGER, `noticeId` INTEGER, `noticePlaceStartDatetime` INTEGER, `noticePlaceEndDatetime` INTEGER, `noticeTitle` TEXT, `noticeMessage` TEXT, `noticeClientImageSavedFileUrl` TEXT, `deliveryStatusType` TEXT, `noticeStorePhrase` TEXT, `makerCode` TEXT, `companyCode` TEXT, PRIMARY KEY(`noticeId`));";
            case 12:
                // OcrReceipt is keyed by the text receiptId.
                return "CREATE TABLE IF NOT EXISTS `OcrReceipt`(`createDate` INTEGER, `updateDate` INTEGER, `receiptId` TEXT, `sortableRangeKey` TEXT, `salesDate` INTEGER, `totalPrice` INTEGER, `companyAndStoreName` TEXT, `storeName` TEXT, `isRead` INTEGER, PRIMARY KEY(`receiptId`));";
            case 13:
                // OcrReceiptDetail has the same columns as ReceiptDetail, so the two entity
                // classes are bound and read alike.
                return "CREATE TABLE IF NOT EXISTS `OcrReceiptDetail`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `receiptId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categoryPrice` INTEGER);";
            case 14:
                // OtherReceipt has sixteen columns, keyed by rangeKey.
                return "CREATE TABLE IF NOT EXISTS `OtherReceipt`(`createDate` INTEGER, `updateDate` INTEGER, `rangeKey` TEXT, `salesDate` INTEGER, `companyCode` TEXT, `companyNameBought` TEXT, `companyLogoUrlBought` TEXT, `storeCode` TEXT, `storeNameBought` TEXT, `isRead` INTEGER, `trainingModeFlag` INTEGER, `brandCode` TEXT, `brandNameBought` TEXT, `pointGrantCount` INTEGER, `pointLotteryFlag` INTEGER, `pointLotteryLimit` INTEGER, PRIMARY KEY(`rangeKey`));";
            case 15:
                // Receipt adds receiptType, totalCouponPurchasePrice, isRead, pointGrantCount,
                // pointLotteryFlag and pointLotteryLimit to the DeletedReceipt columns.
                return "CREATE TABLE IF NOT EXISTS `Receipt`(`createDate` INTEGER, `updateDate` INTEGER, `receiptId` TEXT, `salesDate` INTEGER, `totalPrice` INTEGER, `companyCode` TEXT, `companyNameBought` TEXT, `companyLogoUrlBought` TEXT, `storeCode` TEXT, `storeNameBought` TEXT, `trainingModeFlag` INTEGER, `brandCode` TEXT, `brandNameBought` TEXT, `receiptType` TEXT, `totalCouponPurchasePrice` INTEGER, `isRead` INTEGER, `pointGrantCount` INTEGER, `pointLotteryFlag` INTEGER, `pointLotteryLimit` INTEGER, PRIMARY KEY(`receiptId`));";
            case 16:
                return "CREATE TABLE IF NOT EXISTS `ReceiptDetail`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `receiptId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categoryPrice` INTEGER);";
            case 17:
                // Store has an autoincrement id plus three text columns.
                return "CREATE TABLE IF NOT EXISTS `Store`(`createDate` INTEGER, `updateDate` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `companyCode` TEXT, `storeCode` TEXT, `storeName` TEXT);";
            default:
                // Warranty is used for every index outside 0 to 17 and is keyed by rangeKey.
                return "CREATE TABLE IF NOT EXISTS `Warranty`(`createDate` INTEGER, `updateDate` INTEGER, `rangeKey` TEXT, `srcRangeKey` TEXT, `salesDate` INTEGER, `itemName` TEXT, `title` TEXT, `companyCode` TEXT, `companyNameBought` TEXT, `companyLogoUrlBought` TEXT, `storeCode` TEXT, `storeNameBought` TEXT, `isRead` INTEGER, `brandCode` TEXT, `brandNameBought` TEXT, PRIMARY KEY(`rangeKey`));";
        }
    }

    /**
     * Returns the INSERT statement that bindValues fills. The column names are upper case but
     * still match the mixed-case names of getCreateTableSql, because SQLite compares identifiers
     * without regard to case. The number of placeholders equals the number of bind positions in
     * the matching bindValues case, for example 9 for index 0 and 22 for index 4. The
     * autoincrement id is never listed.
     */
    @Override
    public final String getInsertSql() {
        switch (tableIndex) {
            case 0:
                // id is omitted, so the nine placeholders start at CREATEDATE and RANGEKEY is the
                // third.
                return "INSERT INTO `ApplicationChance` (`CREATEDATE`, `UPDATEDATE`, `RANGEKEY`, `RECEIPTID`, `RECEIPTLINENUMBER`, `CAMPAIGNID`, `STATUS`, `QUANTITY`, `CAMPAIGNTARGETTYPE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 1:
                // The key CAMPAIGNID is included, so the caller must supply it from recordId.
                return "INSERT INTO `Campaign` (`CREATEDATE`, `UPDATEDATE`, `CAMPAIGNID`, `CAMPAIGNTYPE`, `CAMPAIGNTARGETTYPE`, `CAMPAIGNTITLE`, `CAMPAIGNSPONSORPHRASE`, `CAMPAIGNSTOREPHRASE`, `CAMPAIGNPLACESTARTDATETIME`, `CAMPAIGNPLACEENDDATETIME`, `CAMPAIGNAPPLICATIONSTARTDATETIME`, `CAMPAIGNAPPLICATIONENDDATETIME`, `CAMPAIGNTARGETSTARTDATETIME`, `CAMPAIGNTARGETENDDATETIME`, `CAMPAIGNTHUMBNAILIMAGESAVEDFILEURL`, `PURCHASEUNITNAMING`, `DELIVERYSTATUSTYPE`, `ALLSTORESFLAG`, `ALLCOMPANIESFLAG`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 2:
                return "INSERT INTO `CampaignStore` (`CREATEDATE`, `UPDATEDATE`, `CAMPAIGNID`, `COMPANYCODE`, `STORECODE`) VALUES (?, ?, ?, ?, ?)";
            case 3:
                return "INSERT INTO `Company` (`CREATEDATE`, `UPDATEDATE`, `COMPANYCODE`, `COMPANYSHORTNAME`, `COMPANYLOGOURL`, `COUPONUSABLENUMBER`) VALUES (?, ?, ?, ?, ?, ?)";
            case 4:
                // Twenty-two placeholders, matching the longest bindValues case.
                return "INSERT INTO `Coupon` (`CREATEDATE`, `UPDATEDATE`, `COUPONID`, `COUPONCODE`, `COUPONTHUMBNAILIMAGESAVEDFILEURL`, `COUPONTITLE`, `COUPONFORMTYPE`, `COUPONPRICETYPE`, `COUPONPRICE`, `COUPONPRICESPECIFYPHRASE`, `COUPONPURCHASESAMPLINGPHRASE`, `COUPONPLACESTARTDATETIME`, `COUPONPLACEENDDATETIME`, `COUPONUSESTARTDATETIME`, `COUPONUSEENDDATETIME`, `DELIVERYSTATUSTYPE`, `COUPONUSESTATUS`, `COUPONUSELIMITCOUNT`, `COUPONSTOREPHRASE`, `EXCHANGEBARCODEDISPLAYTYPE`, `EXCHANGEBARCODENO`, `ALLSTORESFLAG`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 5:
                return "INSERT INTO `CouponStore` (`CREATEDATE`, `UPDATEDATE`, `COUPONID`, `COMPANYCODE`, `STORECODE`) VALUES (?, ?, ?, ?, ?)";
            case 6:
                // Thirteen placeholders, the same column list as the first thirteen of Receipt.
                return "INSERT INTO `DeletedReceipt` (`CREATEDATE`, `UPDATEDATE`, `RECEIPTID`, `SALESDATE`, `TOTALPRICE`, `COMPANYCODE`, `COMPANYNAMEBOUGHT`, `COMPANYLOGOURLBOUGHT`, `STORECODE`, `STORENAMEBOUGHT`, `TRAININGMODEFLAG`, `BRANDCODE`, `BRANDNAMEBOUGHT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 7:
                return "INSERT INTO `IndividualPromotionReceipt` (`CREATEDATE`, `UPDATEDATE`, `RANGEKEY`, `PROMOTIONNO`, `STARTDATE`, `SALESDATE`, `EXPIREDATE`, `COMPANYCODE`, `STORECODE`, `MESSAGE1`, `MESSAGE2`, `BACKGROUNDBITMAPURL`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 8:
                return "INSERT INTO `IndividualPromotionReceiptBarcode` (`CREATEDATE`, `UPDATEDATE`, `RANGEKEY`, `BARCODENO`, `BARCODE`) VALUES (?, ?, ?, ?, ?)";
            case 9:
                return "INSERT INTO `Maker` (`CREATEDATE`, `UPDATEDATE`, `MAKERCODE`, `MAKERSHORTNAME`) VALUES (?, ?, ?, ?)";
            case 10:
                // Seven placeholders, with id left to SQLite.
                return "INSERT INTO `Mystore` (`CREATEDATE`, `UPDATEDATE`, `COMPANYCODE`, `STORECODE`, `FIRSTDATE`, `MYSTOREVALIDFLAG`, `LASTREMINDDATE`) VALUES (?, ?, ?, ?, ?, ?, ?)";
            case 11:
                return "INSERT INTO `Notice` (`CREATEDATE`, `UPDATEDATE`, `NOTICEID`, `NOTICEPLACESTARTDATETIME`, `NOTICEPLACEENDDATETIME`, `NOTICETITLE`, `NOTICEMESSAGE`, `NOTICECLIENTIMAGESAVEDFILEURL`, `DELIVERYSTATUSTYPE`, `NOTICESTOREPHRASE`, `MAKERCODE`, `COMPANYCODE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 12:
                // Nine placeholders, with the text key RECEIPTID third.
                return "INSERT INTO `OcrReceipt` (`CREATEDATE`, `UPDATEDATE`, `RECEIPTID`, `SORTABLERANGEKEY`, `SALESDATE`, `TOTALPRICE`, `COMPANYANDSTORENAME`, `STORENAME`, `ISREAD`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 13:
                return "INSERT INTO `OcrReceiptDetail` (`CREATEDATE`, `UPDATEDATE`, `RECEIPTID`, `CATEGORYCODE`, `CATEGORYNAME`, `CATEGORYPRICE`) VALUES (?, ?, ?, ?, ?, ?)";
            case 14:
                // Sixteen placeholders, with RANGEKEY third.
                return "INSERT INTO `OtherReceipt` (`CREATEDATE`, `UPDATEDATE`, `RANGEKEY`, `SALESDATE`, `COMPANYCODE`, `COMPANYNAMEBOUGHT`, `COMPANYLOGOURLBOUGHT`, `STORECODE`, `STORENAMEBOUGHT`, `ISREAD`, `TRAININGMODEFLAG`, `BRANDCODE`, `BRANDNAMEBOUGHT`, `POINTGRANTCOUNT`, `POINTLOTTERYFLAG`, `POINTLOTTERYLIMIT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 15:
                // Nineteen placeholders, filled by bindReceipt.
                return "INSERT INTO `Receipt` (`CREATEDATE`, `UPDATEDATE`, `RECEIPTID`, `SALESDATE`, `TOTALPRICE`, `COMPANYCODE`, `COMPANYNAMEBOUGHT`, `COMPANYLOGOURLBOUGHT`, `STORECODE`, `STORENAMEBOUGHT`, `TRAININGMODEFLAG`, `BRANDCODE`, `BRANDNAMEBOUGHT`, `RECEIPTTYPE`, `TOTALCOUPONPURCHASEPRICE`, `ISREAD`, `POINTGRANTCOUNT`, `POINTLOTTERYFLAG`, `POINTLOTTERYLIMIT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            case 16:
                return "INSERT INTO `ReceiptDetail` (`CREATEDATE`, `UPDATEDATE`, `RECEIPTID`, `CATEGORYCODE`, `CATEGORYNAME`, `CATEGORYPRICE`) VALUES (?, ?, ?, ?, ?, ?)";
            case 17:
                // Five placeholders, the count the bindStore comment describes.
                return "INSERT INTO `Store` (`CREATEDATE`, `UPDATEDATE`, `COMPANYCODE`, `STORECODE`, `STORENAME`) VALUES (?, ?, ?, ?, ?)";
            default:
                // Fifteen placeholders, filled by bindWarranty for every index outside 0 to 17.
                return "INSERT INTO `Warranty` (`CREATEDATE`, `UPDATEDATE`, `RANGEKEY`, `SRCRANGEKEY`, `SALESDATE`, `ITEMNAME`, `TITLE`, `COMPANYCODE`, `COMPANYNAMEBOUGHT`, `COMPANYLOGOURLBOUGHT`, `STORECODE`, `STORENAMEBOUGHT`, `ISREAD`, `BRANDCODE`, `BRANDNAMEBOUGHT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }
    }

    /**
     * Returns the bare table name, without the backquotes used in the SQL strings. It must equal
     * the name inside getCreateTableSql and getInsertSql for the same index.
     */
    public String getTableName() {
        switch (tableIndex) {
            case 0:
                return "ApplicationChance";
            case 1:
                return "Campaign";
            case 2:
                return "CampaignStore";
            case 3:
                return "Company";
            case 4:
                return "Coupon";
            case 5:
                return "CouponStore";
            case 6:
                return "DeletedReceipt";
            case 7:
                return "IndividualPromotionReceipt";
            case 8:
                return "IndividualPromotionReceiptBarcode";
            case 9:
                return "Maker";
            case 10:
                return "Mystore";
            case 11:
                return "Notice";
            case 12:
                return "OcrReceipt";
            case 13:
                return "OcrReceiptDetail";
            case 14:
                return "OtherReceipt";
            case 15:
                return "Receipt";
            case 16:
                return "ReceiptDetail";
            case 17:
                return "Store";
            default:
                // Every index outside 0 to 17 names Warranty, consistent with the default branches
                // of the other switches.
                return "Warranty";
        }
    }
}
