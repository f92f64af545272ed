/*
 * Holds one entry of a notice list: its display time window as strings, title, message, image URL,
 * delivery status, maker and company codes, and an app-side logical-delete flag; Lombok @Data
 * generates accessors, equals and hashCode.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * おしらせ一覧エンティティクラス
 */
@Data
public class NoticeListEntity {

    /**  おしらせid */
    private Integer noticeId;

    /**  おしらせの時間帯開始日時 */
    private String noticePlaceStartDatetime;

    /**  おしらせの時間帯終了日時 */
    private String noticePlaceEndDatetime;

    /**  店舗のおしらせタイトル */
    private String noticeTitle;

    /**  店舗のおしらせメッセージ */
    private String noticeMessage;

    /**  店舗のおしらせクライアント画像保存ファイルURL */
    private String noticeClientImageSavedFileUrl;

    /**  配信状態区分 */
    private String deliveryStatusType;

    /**  おしらせ店舗フレーズ */
    private String noticeStorePhrase;

    /**  メーカーコード */
    private String makerCode;

    /**  企業コード */
    private String companyCode;

    /**  アプリ側で論理削除したことを示すフラグ */
    private Boolean clientDeleteFlag;

    /**
     * Lombok's generated equals calls other.canEqual(this), so both objects must pass this type
     * check to compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof NoticeListEntity;
    }
}
