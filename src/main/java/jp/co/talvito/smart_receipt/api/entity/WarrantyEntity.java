package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * 電子保証書Entity
 */
@Data
public class WarrantyEntity {

    /** レンジキー */
    private String rangeKey;

    /** もともとのrangeKey */
    private String srcRangeKey;

    /** 購入日 */
    private String salesDate;

    /** 品名 */
    private String itemName;

    /** タイトル */
    private String title;

    /** 購入企業コード */
    private String companyCode;

    /** 購入企業略名 */
    private String companyShortName;

    /** 購入店舗コード */
    private String storeCode;

    /** 購入店舗名 */
    private String storeName;

    /** 企業ロゴURL */
    private String companyLogoUrl;

    /** クライアント削除フラグ */
    private boolean clientDeleteFlag;

    /** ブランドコード */
    private String brandCode;

    /** ブランド名 */
    private String brandName;
}
