package app.repository;

import java.util.Date;

import app.database.table.BaseModel;
import app.database.table.StoreReceipt;

public class StoreRepository extends BaseSyncRepository {

    /**
     * A store is identified by the pair of companyCode and storeCode.
     */
    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var store = (StoreReceipt) newItem;

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, StoreReceipt.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 companyCondition = new i1.a_2("companyCode");
        companyCondition.a(store.companyCode);
        where.b(companyCondition);
        i1.a_2 storeCondition = new i1.a_2("storeCode");
        storeCondition.a(store.storeCode);
        where.b(storeCondition);
        return (BaseModel) where.i();
    }

    /**
     * Besides the dates, the existing row's storeId is carried over so the new item keeps the same
     * identity as the stored row.
     */
    @Override
    public void updateDates(BaseModel newItem, BaseModel existingItem, Date timestamp) {
        newItem.createDate = existingItem.createDate;
        newItem.updateDate = timestamp != null ? timestamp : existingItem.updateDate;

        // 既存行の storeId を引き継ぐ
        ((StoreReceipt) newItem).storeId = ((StoreReceipt) existingItem).storeId;
    }

    /**
     * True when at least one store has myStoreValidFlag set; loads all matching rows just to count
     * them.
     */
    public boolean isMyStoreValid() {
        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, StoreReceipt.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 condition = new i1.a_2("myStoreValidFlag");
        condition.a(Boolean.TRUE);
        where.b(condition);
        return where.h().size() != 0;
    }

}
