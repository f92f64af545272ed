/*
 * Defines fixed String codes, grouped by the kind of value they mark: app and OS type, campaign
 * and target type, chance status, spending category, promotion and coupon results, coupon status,
 * form, price type and barcode format. Every value is a String, so comparisons need equals and not
 * ==. The same digit is reused across groups, so a raw value means something only next to the
 * field it came from.
 */
package jp.co.talvito.smart_receipt.api;

/**
 * Holds only static final fields and no methods, so nothing needs an instance.
 */
public class ApiConst {

    // アプリ種別区分
    public static final String CLIENT_APPLICATION_TYPE = "1";

    // OS種別コード
    public static final String VERSION_CHECK_APP_CODE_ANDROID = "1";
    /**
     * The Android code "1" is the same string as CLIENT_APPLICATION_TYPE, so the two can't be told
     * apart by value alone.
     */
    public static final String VERSION_CHECK_APP_CODE_IOS = "2";

    // キャンペーン種別
    public static final String CAMPAIGN_TYPE_CLOSE = "1";
    /**
     * A campaign type has two values; "1" here equals CAMPAIGN_TARGET_TYPE_GOODS and
     * COUPON_STATUS_NOT_ISSUED, so keep each check inside its own group.
     */
    public static final String CAMPAIGN_TYPE_OPEN = "2";

    // 対象種別
    public static final String CAMPAIGN_TARGET_TYPE_GOODS = "1";
    public static final String CAMPAIGN_TARGET_TYPE_AMOUNT = "2";
    /**
     * The target type takes three values, "1" to "3", and COMPLEX is a code of its own, so a check
     * for goods or amount alone will not match it.
     */
    public static final String CAMPAIGN_TARGET_TYPE_COMPLEX = "3";

    // デバイストークンのプッシュプラットフォーム名
    public static final String DEVICE_TOKEN_PUSH_PLATFORM_NAME = "FCM";
    // 類似チャンスの未挑戦、挑戦中、挑戦済みの区分
    public static final String CHANCE_STATUS_NOT = "0";
    /**
     * Unlike most groups here, chance status starts at "0", so "0" is a real state and must not be
     * read as unset.
     */
    public static final String CHANCE_STATUS_IN = "1";
    public static final String CHANCE_STATUS_ALREADY = "2";

    // カテゴリーコード - 食品
    public static final String CATEGORY_CODE_FOOD = "01";
    // カテゴリーコード - 生活用品
    public static final String CATEGORY_CODE_LIFE_GOODS = "02";
    // カテゴリーコード - 住居費
    public static final String CATEGORY_CODE_HOUSING = "03";
    // カテゴリーコード - 娯楽
    public static final String CATEGORY_CODE_ENTERTAINMENT = "04";
    // カテゴリーコード - 教育
    public static final String CATEGORY_CODE_EDUCATION = "05";
    // カテゴリーコード - 医療
    public static final String CATEGORY_CODE_MEDICAL = "06";
    // カテゴリーコード - ファッション
    public static final String CATEGORY_CODE_FASHION = "07";
    // カテゴリーコード - 交通・車
    public static final String CATEGORY_CODE_CAR = "08";
    // カテゴリーコード - その他
    public static final String CATEGORY_CODE_ETC = "09";
    // カテゴリーコード - 割引
    public static final String CATEGORY_CODE_DISCOUNT = "90";
    // カテゴリーコード - レシートスキャン
    public static final String CATEGORY_CODE_RECEIPT_SCAN = "92";

    // 特典利用結果
    public static final String INDIVIDUAL_PROMOTION_RECEIPT_USED_RESULT_SUCCESS = "0";
    /**
     * Only "0" means success; each non-zero code names a separate outcome, so a check against "0"
     * alone separates success from every other kind.
     */
    public static final String INDIVIDUAL_PROMOTION_RECEIPT_USED_RESULT_FAILURE = "1";
    public static final String INDIVIDUAL_PROMOTION_RECEIPT_USED_RESULT_EXPIRED = "2";
    public static final String INDIVIDUAL_PROMOTION_RECEIPT_USED_RESULT_USED = "3";
    /**
     * "4" has no match among the COUPON_USED_RESULT codes, which stop at "2"; both groups use "0"
     * to "2" for success, failure and expired.
     */
    public static final String INDIVIDUAL_PROMOTION_RECEIPT_USED_RESULT_DELETED = "4";

    // 引換券ステータス - 未発行
    public static final String COUPON_STATUS_NOT_ISSUED = "1";
    // 引換券ステータス - 発行済
    public static final String COUPON_STATUS_ISSUED = "2";
    // 引換券ステータス - 使用済
    public static final String COUPON_STATUS_USED = "3";

    // 引換券形態区分 - バーコード
    public static final String COUPON_FORM_TYPE_BARCODE = "1";
    // 引換券形態区分 - 表示
    public static final String COUPON_FORM_TYPE_DISPLAY = "2";

    // 引換券引換. 引換結果 - 正常
    public static final String COUPON_USED_RESULT_SUCCESS = "0";
    // 引換券引換. 引換結果 - 異常
    public static final String COUPON_USED_RESULT_FAILURE = "1";
    // 引換券引換. 引換結果 - 期限切れ
    public static final String COUPON_USED_RESULT_EXPIRED = "2";

    // 引換券ダウンロードでのダウンロード状況区分 - テスト配信
    public static final String DELIVERY_STATUS_TYPE_TEST = "02";
    // 引換券ダウンロードでのダウンロード状況区分 - 本配信
    public static final String DELIVERY_STATUS_TYPE_DISTRIBUTION = "03";

    // 引換券価格種別 - 価格値引
    public static final String COUPON_PRICE_TYPE_PRICE_DISCOUNT = "1";
    // 引換券価格種別 - 掛率値引
    public static final String COUPON_PRICE_TYPE_RATE_DISCOUNT = "2";
    // 引換券価格種別 - 価格指定
    public static final String COUPON_PRICE_TYPE_PRICE_SPECIFIED = "3";
    // 引換券価格種別 - 小計値引
    public static final String COUPON_PRICE_TYPE_SUBTOTAL_DISCOUNT = "4";
    // 引換券価格種別 - 試供品
    public static final String COUPON_PRICE_TYPE_SAMPLING = "5";

    // 交換券用バーコード表示タイプ - JAN8
    public static final String EXCHANGE_BARCODE_DISPLAY_TYPE_JAN8 = "1";
    // 交換券用バーコード表示タイプ - JAN13
    public static final String EXCHANGE_BARCODE_DISPLAY_TYPE_JAN13 = "2";
    // 交換券用バーコード表示タイプ - CODE128
    public static final String EXCHANGE_BARCODE_DISPLAY_TYPE_CODE128 = "3";
    // 交換券用バーコード表示タイプ - NW7
    public static final String EXCHANGE_BARCODE_DISPLAY_TYPE_NW7 = "4";
}
