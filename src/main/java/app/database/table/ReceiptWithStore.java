/*
 * Receipt row that can load its store. getStore joins StoreInfo to this table, filters on this
 * row's receipt number and caches the single match in store.
 */
package app.database.table;

import java.util.Date;
import java.util.List;

import app.query.ClassQuery;
import app.query.Database;
import app.query.IndexedQuery;
import app.query.Query;
import app.db.query.Condition;
import app.repository.IndividualPromotionReceiptRepository;

public class ReceiptWithStore extends BaseModel {
    public String receiptNo;
    public String customerCode;
    public Date startDate;
    public Date endDate;
    public Date issueDate;
    public String statusText;
    public String typeText;
    public String kindText;
    public String printText;
    public String memoText;

    public StoreInfo store;

    public StoreInfo getStore() {
        if (store == null) {
            new IndividualPromotionReceiptRepository();
            String receiptNo = this.receiptNo;
            Database database = new Database();
            ClassQuery query = new ClassQuery<>(database, StoreInfo.class);
            // stores joined with this table on company and store code
            IndexedQuery join = new IndexedQuery<>(query, ReceiptWithStore.class, 1);
            query.joins.add(join);
            join.usingColumns = new String[]{"companyCode", "storeCode"};
            ClassQuery joined = join.from;
            Query select = new Query<>(joined);
            // Unlike the other lookups here, this condition sets operator and value directly
            // instead of calling equalTo. It matches the "rangeKey" column against receiptNo and
            // passes a null receiptNo on unchanged.
            Condition condition = new Condition("rangeKey");
            condition.operator = "=";
            condition.value = receiptNo;
            select.addCondition(condition);
            // No match leaves store null, so the next call queries again.
            store = (StoreInfo) select.querySingle();
        }
        return store;
    }

    public List<SortableItem> items;

    public CompanyInfo company;
}
