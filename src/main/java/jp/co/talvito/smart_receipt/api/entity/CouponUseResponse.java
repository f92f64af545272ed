/*
 * Wraps the outcome of a coupon use as a single string result.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class CouponUseResponse {
    /**
     * 使用結果
     */
    private String usedResult;
}
