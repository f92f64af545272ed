/*
 * Receipt row that can load its company through the coupon it refers to. getCompany builds a query
 * over CompanyInfo joined with CouponRecord, filters on this row's couponId and caches the single
 * result in the company field.
 */
package app.database.table;

import java.util.Date;
import java.util.List;

import app.query.ClassQuery;
import app.query.Database;
import app.query.IndexedQuery;
import app.query.Query;
import app.db.query.Condition;
import app.repository.CouponRepository;

public class ReceiptWithCompany extends BaseModel {
    /**
     * Primitive, so an unset id is 0, and getCompany then filters on couponId 0.
     */
    public long couponId;
    public String receiptNo;
    public String companyCode;
    public String customerCode;
    public String cardNo;
    public String memo;
    public String reference;
    public Date startDate;
    public Date endDate;
    public Date issueDate;
    public Date cancelDate;
    public Integer totalCount;
    public String storeCode;
    public String storeName;
    public String statusText;
    public String typeText;
    public Integer totalAmount;
    public String kindText;
    public String printText;
    public String memoText;
    public String noteText;
    public boolean hasItems;

    public CompanyInfo company;

    public CompanyInfo getCompany() {
        if (company == null) {
            new CouponRepository();
            long couponId = this.couponId;
            Database database = new Database();
            ClassQuery query = new ClassQuery<>(database, CompanyInfo.class);
            // companies joined with coupon records on the company code
            IndexedQuery join = new IndexedQuery<>(query, CouponRecord.class, 1);
            query.joins.add(join);
            join.usingColumns = new String[]{"companyCode"};
            ClassQuery joined = join.from;
            // The select is built on the join's from query, not on query itself, and the couponId
            // condition is added to it.
            Query select = new Query<>(joined);
            Condition condition = new Condition("couponId");
            condition.equalTo(couponId);
            select.addCondition(condition);
            // A null result leaves company null, so later calls run the join again.
            company = (CompanyInfo) select.querySingle();
        }
        return company;
    }

    public List<StoreInfo> couponItems;
}
