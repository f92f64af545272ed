/*
 * Carries one campaign's display and scheduling data: its titles and phrases, four start/end date
 * pairs, counts, flags and ad banner type. Lombok generates getters, equals and hashCode over
 * every field.
 */
package app.model;

import java.util.Date;

import jp.co.talvito.smart_receipt.view.AdBannerView;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Equality and hashing include the mutable Date fields, so changing a date after the object is
 * placed in a hash-based collection makes it unreachable by lookup.
 */
@Getter
@EqualsAndHashCode
@ToString
public class CampaignVo {
    // キャンペーンID
    public long campaignId;

    // 種別
    public String type;

    // 対象
    public String targetType;

    // タイトル
    public String title;

    // スポンサーフレーズ
    public String sponsorPhrase;

    // 掲載店舗表記
    public String storePhrase;

    // 開始日時
    public Date startAt;

    // 終了日時
    public Date endAt;

    // 受付開始日時
    public Date applicationStartAt;

    // 受付修了日時
    public Date applicationEndAt;

    // 対象開始日時
    public Date targetStartAt;

    // 対象院修了日時
    public Date targetEndAt;

    // サムネイルURL
    public String thumbnailUrl;

    // 購入単位名称
    public String purchaseUnitNaming;

    // 配信ステータス種別
    public String deliveryStatusType;

    // 未使用
    public boolean isAllStore;

    // 全企業向けか否か
    public boolean isAllCompany;

    // 応募数
    public int buyNum;

    // 申し込み数
    public int applyNum;

    // 何でも告知キャンペーンフラグ
    public boolean isAnyoneCanEntry;

    // 申し込み済みフラグ
    public boolean AppliedFor;

    // 広告ビュー種別
    public AdBannerView.AdBannerType adviewType;
}
