package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * Company info.
 */
@Data
public class CompanyEntity {
    /** Company code */
    private String companyCode;
    /** Company short name */
    private String companyShortName;
    /** Logo url */
    private String companyLogoUrl;
    /** Coupons number that company can use */
    private Integer couponUsableNumber;
}
