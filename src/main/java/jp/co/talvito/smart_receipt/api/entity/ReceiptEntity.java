package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class ReceiptEntity {
    /**
     * This field has no label, unlike the others. It pairs with lastEvaluatedRangeKey in the list
     * response.
     */
    private String rangeKey;

    private Integer receiptId; // レシートID
    private String salesDate; // 販売日
    private Integer total; // 合計金額
    private String dateUpdated; // 更新日時
    private String receiptType; // レシートタイプ
    private String storeCode; // 店舗コード
    private String storeName; // 店舗名
    private String companyCode; // 会社識別子
    private String companyShortName; // 会社略称
    private String companyLogoUrl; // 会社ロゴURL
    private List<CategoryEntity> categories; // 商品分類群
    private Boolean clientDeleteFlag; // クライアント側削除フラグ
    private Integer totalCouponPurchasePrice; // 購入金額合計
    private String brandCode; // ブランドコード
    private String brandName; // ブランド名
    private Boolean trainingModeFlag; // トレーニングモードフラグ
    private Integer pointGrantCount; // 付与ポイント数
    private Boolean pointLotteryFlag; // ポイント抽選フラグ
    private String pointLotteryLimit; // ポイント抽選期限
}
