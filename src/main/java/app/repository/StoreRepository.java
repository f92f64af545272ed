/*
 * Syncs StoreReceipt rows identified by company code plus store code. It keeps each stored row's
 * storeId when an update arrives, and can report whether any store carries the valid my-store
 * flag.
 */
package app.repository;

import java.util.Date;

import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.database.table.BaseModel;
import app.database.table.StoreReceipt;

public class StoreRepository extends BaseSyncRepository {

    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var store = (StoreReceipt) newItem;

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, StoreReceipt.class);
        Query where = new Query<>(from);
        // Both codes must match, so the same storeCode under two companies counts as two different
        // stores.
        Condition companyCondition = new Condition("companyCode");
        companyCondition.equalTo(store.companyCode);
        where.addCondition(companyCondition);
        Condition storeCondition = new Condition("storeCode");
        storeCondition.equalTo(store.storeCode);
        where.addCondition(storeCondition);
        return (BaseModel) where.querySingle();
    }

    @Override
    public void updateDates(BaseModel newItem, BaseModel existingItem, Date timestamp) {
        newItem.createDate = existingItem.createDate;
        // The dates follow the base rule: createDate comes from the stored row, and updateDate
        // falls back to the stored value when the timestamp is null.
        newItem.updateDate = timestamp != null ? timestamp : existingItem.updateDate;

        // 既存行の storeId を引き継ぐ
        ((StoreReceipt) newItem).storeId = ((StoreReceipt) existingItem).storeId;
    }

    /**
     * Returns true when at least one row has myStoreValidFlag set to true. It loads every matching
     * row just to test whether the list is non-empty.
     */
    public boolean isMyStoreValid() {
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, StoreReceipt.class);
        Query where = new Query<>(from);
        Condition condition = new Condition("myStoreValidFlag");
        condition.equalTo(Boolean.TRUE);
        where.addCondition(condition);
        return where.queryList().size() != 0;
    }

}
