/*
 * Company row: code, name, logo URL, sort order and active flag.
 */
package app.database.table;

public class CompanyInfo extends BaseModel {
    public String companyCode;
    public String companyName;
    public String companyLogoUrl;
    public Integer sortOrder;
    public Boolean active;
}
