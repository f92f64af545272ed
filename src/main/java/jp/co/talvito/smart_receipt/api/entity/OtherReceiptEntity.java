package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * 提携レシートモデル
 */
@Data
public class OtherReceiptEntity {
    /**
     * rangeKey
     */
    private String rangeKey;

    /**
     * 購買年月日
     */
    private String salesDate;

    /**
     * 企業コード
     */
    private String companyCode;

    /**
     * 企業短縮名
     */
    private String companyShortName;

    /**
     * ショッピングセンターの企業コード
     */
    private String shoppingCenterCompanyCode;

    /**
     * 店コード
     */
    private String storeCode;

    /**
     * 店舗名
     */
    private String storeName;

    /**
     * 企業ロゴURL
     */
    private String companyLogoUrl;

    /**
     * クライアント削除フラグ
     */
    private boolean clientDeleteFlag;

    /**
     * ブランドコード
     */
    private String brandCode;

    /**
     * ブランド名
     */
    private String brandName;

    /**
     * トレーニングモードフラグ
     */
    private Boolean trainingModeFlag;

    /**
     * ポイント付与数
     */
    private Integer pointGrantCount;

    /**
     * ポイント抽選フラグ
     */
    private Boolean pointLotteryFlag;

    /**
     * ポイント抽選期限
     */
    private String pointLotteryLimit;
}
