/*
 * Holds one coupon's data as a plain object for the API layer. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString over all fields, so nothing here checks or converts
 * values. The posting and use periods are kept as strings, and the target company is nested as an
 * AllStoreCouponEntity.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * Every field is a reference type, so any of them, including the price, use limit count and delete
 * flag, may be null.
 */
@Data
public class CouponEntity {
    /** クーポンID */
    private Long couponId;
    /** クーポンコード */
    private String couponCode;
    /** サムネイル画像保存ファイルURL */
    private String couponThumbnailImageSavedFileUrl;
    /** タイトル */
    private String couponTitle;
    /** クーポン形式 */
    private String couponFormType;
    /** 価格種別 */
    private String couponPriceType;
    /** 価格 */
    private Integer couponPrice;
    /** 価格指定文言 */
    private String couponPriceSpecifyPhrase;
    /** 購入・サンプリング文言 */
    private String couponPurchaseSamplingPhrase;
    /** 掲載期間（開始） */
    private String couponPlaceStartDatetime;
    /** 掲載期間（終了） */
    private String couponPlaceEndDatetime;
    /** 使用期間（開始） */
    private String couponUseStartDatetime;
    /** 使用期間（終了） */
    private String couponUseEndDatetime;
    /** 使用状態 */
    private String couponUseStatus;
    /**
     * 使用可能数
     */
    private Integer couponUseLimitCount;
    /**
     * 配信ステータス
     */
    private String deliveryStatusType;
    /**
     * 対象企業クーポン
     */
    private AllStoreCouponEntity company;
    /**
     * 引換券バーコード表示区分
     */
    private String exchangeBarcodeDisplayType;
    /**
     * 引換券バーコード番号
     */
    private String exchangeBarcodeNo;
    /**
     * 削除フラグ
     */
    private Boolean clientDeleteFlag;

}
