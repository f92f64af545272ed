/*
 * Holds one OCR-read receipt with a range key and a separate sortable form of it, receipt ID,
 * sales date, integer total, categories, names and an app-side logical-delete flag.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * OCRレシートエンティティクラス
 */
@Data
public class OcrReceiptEntity {
    /**
     * 範囲キー
     */
    private String rangeKey;

    /**
     * 範囲キー(ソート用)
     */
    private String sortableRangeKey;

    /**
     * 受領書ID
     */
    private String receiptId;

    /**
     * 販売日
     */
    private String salesDate;

    /**
     * 金額
     */
    private Integer total;

    /**
     * カテゴリ
     */
    private List<CategoryEntity> categories;

    /**
     * 会社名/店舗名
     */
    private String companyAndStoreName;

    /**
     * 店舗名
     */
    private String storeName;

    /**
     * アプリ側で論理削除したことを示すフラグ
     */
    private Boolean clientDeleteFlag;

    /**
     * Lombok's generated equals and hashCode cover every field and use this check on both sides of
     * a comparison.
     */
    public boolean canEqual(Object o) {
        return o instanceof OcrReceiptEntity;
    }
}
