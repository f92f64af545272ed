package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * <b>ごひいき店舗リストデータ</b>
 * <p>ごひいき一覧情報を保持します</p>
 */

@Data
public class MyStoreListResponse {
    /**
     * -----項目情報----ごひいき情報
     */
    private List<MyStoreListEntity> myStores;

    /**
     * -----項目情報----取得日時刻
     */
    private String getDate;
}
