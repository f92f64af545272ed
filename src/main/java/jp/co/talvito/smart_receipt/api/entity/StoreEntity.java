/*
 * Store record with four string fields, with Lombok-generated getters, setters, equals, hashCode
 * and toString.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

@Data
public class StoreEntity {
    private String companyCode; // 会社識別子
    private String storeCode; // 店舗コード
    private String storeName; // 店舗名
    private String firstDate; // 初回日時
}
