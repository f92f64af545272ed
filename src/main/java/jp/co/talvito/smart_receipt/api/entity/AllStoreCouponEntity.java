/*
 * Coupon store scope for one company: an all-stores flag, explicit store codes and a store phrase,
 * with Lombok-generated accessors.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * 全店舗クーポンEntity
 */
@Data
public class AllStoreCouponEntity {
    private String companyCode;
    private Boolean allStoresFlag;
    private String couponStorePhrase;
    private List<String> storeCodes;
}
