/*
 * Plain field holder with no logic; unset booleans read false while the Date, String and Integer
 * fields stay null, so pointGrantCount can tell absent from zero.
 */
package app.database.table;

import java.util.Date;

/**
 * OtherReceipt テーブルの1行です。キーは rangeKey です。
 */
public class BrandRangeRecord extends BaseModel {
    public String rangeKey;
    public Date salesDate;
    public String companyCode;
    public String companyNameBought;
    public String companyLogoUrlBought;
    public String storeCode;
    public String storeNameBought;
    public boolean isRead;
    public boolean trainingModeFlag;
    public String brandCode;
    public String brandNameBought;
    public Integer pointGrantCount;
    public boolean pointLotteryFlag;
    public Date pointLotteryLimit;
}
