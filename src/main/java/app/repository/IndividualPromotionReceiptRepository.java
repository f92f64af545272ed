package app.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.table.BaseModel;
import app.database.table.ReceiptWithStore;
import app.database3.OrderBy;

public class IndividualPromotionReceiptRepository extends BaseSyncRepository {

    /**
     * Matches on the rangeKey column using the item's receiptNo.
     */
    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var receipt = (ReceiptWithStore) newItem;

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithStore.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 condition = new i1.a_2("rangeKey");
        condition.a(receipt.receiptNo);
        where.b(condition);
        return (BaseModel) where.i();
    }

    /**
     * A null timestamp checks every stored row.
     */
    public boolean hasChangesSince(Date lastSyncTimestamp) {
        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithStore.class);
        j1.e_2 where = new j1.e_2<>(from);

        if (lastSyncTimestamp != null) {
            i1.a_2 condition = new i1.a_2("updateDate");
            condition.a = ">";
            condition.b = lastSyncTimestamp;
            where.b(condition);
        }

        return where.e();
    }
    /**
     * Sorted by salesDate then rangeKey, both descending; rangeKey is table-qualified in the order
     * clause but not in the group clause.
     */
    public List<ReceiptWithStore> findAllSorted() {
        ArrayList<OrderBy> orderByList = new ArrayList<>();
        orderByList.add(new OrderBy("salesDate", false));
        orderByList.add(new OrderBy("IndividualPromotionReceipt.rangeKey", false));
        final String orderBy = buildOrderByClause(orderByList);

        String groupBy = String.valueOf(h1.b_2.g(", ", new Object[]{
                "rangeKey",
                "companyCode"
        }));

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithStore.class);
        j1.e_2 where = new j1.e_2<>(from);
        where.d = "" + groupBy;
        where.f = orderBy;
        return where.h();
    }

}
