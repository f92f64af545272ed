/*
 * Syncs ReceiptWithStore promotion receipts keyed by rangeKey. It reports whether any changed
 * after a time and lists them grouped per range key and company, newest sales date first.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.text.TextUtils;

import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.database.table.BaseModel;
import app.database.table.ReceiptWithStore;
import app.database3.OrderBy;

public class IndividualPromotionReceiptRepository extends BaseSyncRepository {

    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var receipt = (ReceiptWithStore) newItem;

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithStore.class);
        Query where = new Query<>(from);
        Condition condition = new Condition("rangeKey");
        // The rangeKey column is matched against the item's receiptNo field.
        condition.equalTo(receipt.receiptNo);
        where.addCondition(condition);
        return (BaseModel) where.querySingle();
    }

    public boolean hasChangesSince(Date lastSyncTimestamp) {
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithStore.class);
        Query where = new Query<>(from);

        // A null timestamp adds no filter, so any stored row makes the result true.
        if (lastSyncTimestamp != null) {
            Condition condition = new Condition("updateDate");
            condition.operator = ">";
            condition.value = lastSyncTimestamp;
            where.addCondition(condition);
        }

        return where.exists();
    }
    public List<ReceiptWithStore> findAllSorted() {
        ArrayList<OrderBy> orderByList = new ArrayList<>();
        orderByList.add(new OrderBy("salesDate", false));
        // The table-qualified name keeps the sort column unambiguous. The clause becomes
        // "salesDate DESC ,IndividualPromotionReceipt.rangeKey DESC".
        orderByList.add(new OrderBy("IndividualPromotionReceipt.rangeKey", false));
        final String orderBy = buildOrderByClause(orderByList);

        // The grouping text is "rangeKey, companyCode", giving one row per pair.
        String groupBy = String.valueOf(TextUtils.join(", ", new Object[]{
                "rangeKey",
                "companyCode"
        }));

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithStore.class);
        Query where = new Query<>(from);
        where.groupBy = "" + groupBy;
        where.orderBy = orderBy;
        return where.queryList();
    }

}
