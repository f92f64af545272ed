package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * <b>ごひいき店舗情報データ</b>
 * <p>ごひいき店舗情報を保持します</p>
 */

@Data
public class MyStoreEntity {
    /*
     * -----項目情報----店舗コード
     */
    private String storeCode;

    /*
     * -----項目情報----店舗名
     */
    private String storeName;

    /*
     * -----項目情報----ごひいき登録日
     */
    private String firstDate;

    /*
     * -----項目情報----ごひいき有効フラグ
     */
    private Boolean myStoreValidFlag;

    /*
     * -----項目情報----クライアント側での削除フラグ
     */
    private Boolean clientDeleteFlag;
}
