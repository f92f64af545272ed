/*
 * Receipt row tied to a maker and a company, whose getters load the related CompanyInfo and
 * MakerInfo on first use. Each getter runs a single-row query keyed by one of this row's codes and
 * caches the result in its public field.
 */
package app.database.table;

import java.util.Date;

import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.db.query.Condition;

public class MakerReceipt extends BaseModel {
    public Integer receiptId;
    public String receiptNo;
    public String makerCode;
    public String customerCode;
    public String companyCode;
    public String cardNo;
    public String memo;
    public Date startDate;
    public Date endDate;
    public String statusText;

    public CompanyInfo company;

    public CompanyInfo getCompany() {
        // Only a null cache starts the query; if no company matches, the field stays null and
        // every later call queries again.
        if (company == null) {
            Database database = new Database();
            ClassQuery query = new ClassQuery<>(database, CompanyInfo.class);
            Query select = new Query<>(query);
            Condition condition = new Condition("companyCode");
            condition.equalTo(companyCode);
            select.addCondition(condition);
            company = (CompanyInfo) select.querySingle();
        }
        return company;
    }

    public MakerInfo maker;

    /**
     * Same lazy lookup as getCompany, keyed on makerCode, with the same requery when nothing
     * matches.
     */
    public MakerInfo getMaker() {
        if (maker == null) {
            Database database = new Database();
            ClassQuery query = new ClassQuery<>(database, MakerInfo.class);
            Query select = new Query<>(query);
            Condition condition = new Condition("makerCode");
            condition.equalTo(makerCode);
            select.addCondition(condition);
            maker = (MakerInfo) select.querySingle();
        }
        return maker;
    }
}
