/*
 * Groups a coupon list with its related companies and stores, plus a retrieval date kept as a
 * string.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class CouponListResponse {
    public List<CouponEntity> coupons;
    public List<CompanyEntity> companies;
    public List<StoreEntity> stores;
    private String getDate;
}
