package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * <b>ごひいきデータ</b>
 * <p>ごひいきの情報リストを保持します</p>
 */

@Data
public class MyStoreListEntity {
    /**
     * -----項目情報----企業コード
     */
    private String companyCode;

    /**
     * -----項目情報----企業名
     */
    private String companyShortName;

    /**
     * -----項目情報----企業ロゴURL
     */
    private String companyLogoUrl;

    /**
     * -----項目情報----店舗一覧リスト
     */
    private List<MyStoreEntity> stores;
}
