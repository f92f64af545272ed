/*
 * Store row keyed by company and store code, with its name and company.
 */
package app.database.table;

public class StoreInfo extends BaseModel {
    public long storeId;

    public String companyCode;
    public String storeCode;
    public String storeName;

    public CompanyInfo company;
}
