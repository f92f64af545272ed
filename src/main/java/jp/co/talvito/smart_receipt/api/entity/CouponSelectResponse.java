/*
 * Carries the result of a coupon selection: an srId, the IDs of coupons found invalid, a result
 * count held as a string, and a display flag.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class CouponSelectResponse {
    /** srId */
    private String srId;
    /** 無効なクーポンID */
    private List<Long> invalidCouponIds;
    /** 結果件数 */
    private String resultCount;
    /** srId表示フラグ */
    private Boolean sridDisplayFlag;
}
