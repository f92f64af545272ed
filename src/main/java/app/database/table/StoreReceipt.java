/*
 * Store-level receipt row whose getStore loads the matching StoreInfo on the first call and caches
 * it in store. The lookup filters on companyCode and storeCode.
 */
package app.database.table;

import java.util.Date;

import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.db.query.Condition;

public class StoreReceipt extends BaseModel {
    public long storeId;
    public String companyCode;
    public String storeCode;
    public Date startDate;
    public Date endDate;
    public Boolean printed;

    public StoreInfo store;

    public StoreInfo getStore() {
        if (store == null) {
            Database database = new Database();
            ClassQuery query = new ClassQuery<>(database, StoreInfo.class);
            Query select = new Query<>(query);
            // Two conditions go on the one select, one for each code; storeId is not used in the
            // lookup.
            Condition companyCondition = new Condition("companyCode");
            companyCondition.equalTo(companyCode);
            select.addCondition(companyCondition);
            Condition storeCondition = new Condition("storeCode");
            storeCondition.equalTo(storeCode);
            select.addCondition(storeCondition);
            // No match leaves store null, and the query runs again on the next call.
            store = (StoreInfo) select.querySingle();
        }
        return store;
    }
}
