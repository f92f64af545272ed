/*
 * Serializable carrier for one coupon: its shared barcode or individual barcodes, its price
 * wording, display and usage windows, usage status and limit, store scope, exchange barcode,
 * messages and background image URL. couponCodes starts as an empty list, while storeVos stays
 * null until assigned, so only the latter needs a null check. Lombok derives equals and hashCode
 * from every field, lists and Dates included, so mutating any of them changes the instance's hash.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * クーポンVo
 */
@EqualsAndHashCode
@ToString
public class CouponVo implements Serializable {

    /**
     * クーポンID
     */
    public long couponId;

    /**
     * バーコード番号
     */
    public String couponCode;

    /**
     * 個別バーコード配列
     */
    public List<IndividualPromotionReceiptBarcodeVo> couponCodes = new ArrayList<>();

    /**
     * クーポン画像URL
     */
    public String thumbnailURL;

    /**
     * タイトル
     */
    public String title;

    /**
     * クーポンフォンタイプ
     */
    public String formType;

    /**
     * 価格種別
     */
    public String priceType;

    /**
     * 価格
     */
    public Integer price;

    /**
     * 価格表記形態種別
     */
    public String priceSpecifyPhrase;

    /**
     * 購入サンプリングフレーズ
     */
    public String purchaseSamplingPhrase;

    /**
     * 開始日時
     */
    public Date startAt;

    /**
     * 終了日時
     */
    public Date endAt;

    /**
     * 使用開始日時
     */
    public Date useStartAt;

    /**
     * 使用終了日時
     */
    public Date useEndAt;

    /**
     * 使用ステータス種別
     */
    public String useStatus;

    /**
     * 使用回数上限
     */
    public Integer useLimitCount;

    /**
     * 配信ステータス種別
     */
    public String deliveryStatusType;

    /**
     * 企業コード
     */
    public String companyCode;

    /**
     * 店舗表記
     */
    public String storePhrase;

    /**
     * 全店舗利用フラグ
     */
    public boolean isAllStore;

    /**
     * 交換バーコード表示種別
     */
    public String exchangeBarcodeDisplayType;

    /**
     * 交換バーコード番号
     */
    public String exchangeBarcodeNo;

    /**
     * 店舗基本Vo配列
     */
    public List<Store> storeVos;

    /**
     * レンジキー
     */
    public String rangeKey;

    /**
     * クーポン購入日
     */
    public Date salesDate;

    public String promotionNo;

    /**
     * メッセージ1
     */
    public String message1;

    /**
     * メッセージ2
     */
    public String message2;


    /**
     * Kept as a string, so the serialized coupon carries only this reference and not image data.
     */
    public String backgroundBitmapUrl;
}
