/*
 * Plain field holder with no logic; every String and Date field starts null and isRead starts
 * false until something fills them.
 */
package app.database.table;

import java.util.Date;

/**
 * Warranty テーブルの1行です。キーは rangeKey です。
 */
public class RangeItem extends BaseModel {
    public String rangeKey;
    public String srcRangeKey;
    public Date salesDate;
    public String itemName;
    public String title;
    public String companyCode;
    public String companyNameBought;
    public String companyLogoUrlBought;
    public String storeCode;
    public String storeNameBought;
    public boolean isRead;
    public String brandCode;
    public String brandNameBought;
}
