/*
 * Store scope for one company: an all-stores flag plus explicit store codes, with Lombok
 * accessors.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

/**
 * 全店舗Entity
 */
@Data
public class AllStoreEntity {
    private String companyCode;
    private Boolean allStoresFlag;
    private List<String> storeCodes;
}
