package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * <b>ごひいき店舗レスポンスデータ</b>
 * <p>ごひいき店舗情報を保持します</p>
 */

@Data
public class MyStoreSwitchResponse {
    /**
     * ごひいき店舗リスト
     */
    private List<MyStoreListEntity> myStoreResults;
}
