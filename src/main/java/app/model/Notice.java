/*
 * Carries one notice for display: an int id, placement start time, text fields, an image URL,
 * store and company phrases, a maker name and a banner view type. equals, hashCode and toString
 * cover every field except subject. So two notices that differ only in subject compare equal and
 * share a hash. Each object field is compared with null-tolerant equals and hashed with 43 for
 * null, multiplied through by 59 in declaration order.
 */
package app.model;

import java.util.Date;
import jp.co.talvito.smart_receipt.view.AdBannerView;

/**
 * お知らせ
 */
public class Notice {
    /**
     * Compared and hashed as a plain int. No uniqueness is enforced, so two notices with the same
     * id but different text are unequal.
     */
    public int noticeId;

    /** 掲載開始日時 */
    public Date placeStartDate;

    /** タイトル */
    public String title;

    /** 件名(タイトルが無いときの表示。APIは件名を送らないため通常は null) */
    public String subject;
    /** 本文 */
    public String message;

    /** クライアント画像URL */
    public String clientImageUrl;

    /** 店舗フレーズ */
    public String storePhrase;

    /** 会社略称 */
    public String companyShortName;

    /** メーカー名 */
    public String makerName;

    /** ビュータイプ */
    public AdBannerView.AdBannerType adviewType;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Notice)) return false;
        final Notice other = (Notice) o;
        if (!other.canEqual((Object) this)) return false;
        // The id is checked before any object field, so notices with different ids are rejected
        // without touching the string comparisons.
        if (this.noticeId != other.noticeId) return false;
        final Object this$placeStartDate = this.placeStartDate;
        final Object other$placeStartDate = other.placeStartDate;
        // placeStartDate equality is to the millisecond, as Date.equals compares getTime values.
        if (this$placeStartDate == null ? other$placeStartDate != null : !this$placeStartDate.equals(other$placeStartDate))
            return false;
        final Object this$title = this.title;
        final Object other$title = other.title;
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$message = this.message;
        final Object other$message = other.message;
        // Comparison moves from title straight to message; subject is never read here, so a
        // notice's subject has no effect on equality.
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        final Object this$clientImageUrl = this.clientImageUrl;
        final Object other$clientImageUrl = other.clientImageUrl;
        if (this$clientImageUrl == null ? other$clientImageUrl != null : !this$clientImageUrl.equals(other$clientImageUrl))
            return false;
        final Object this$storePhrase = this.storePhrase;
        final Object other$storePhrase = other.storePhrase;
        if (this$storePhrase == null ? other$storePhrase != null : !this$storePhrase.equals(other$storePhrase))
            return false;
        final Object this$companyShortName = this.companyShortName;
        final Object other$companyShortName = other.companyShortName;
        if (this$companyShortName == null ? other$companyShortName != null : !this$companyShortName.equals(other$companyShortName))
            return false;
        final Object this$makerName = this.makerName;
        final Object other$makerName = other.makerName;
        if (this$makerName == null ? other$makerName != null : !this$makerName.equals(other$makerName))
            return false;
        final Object this$adviewType = this.adviewType;
        final Object other$adviewType = other.adviewType;
        // adviewType is compared with its own equals, so the result depends on how
        // AdBannerView.AdBannerType defines equality.
        if (this$adviewType == null ? other$adviewType != null : !this$adviewType.equals(other$adviewType))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Notice;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The id enters the hash as its raw value: with id 7 the running result is 1 × 59 + 7 = 66
        // before the date term is added.
        result = result * PRIME + this.noticeId;
        final Object $placeStartDate = this.placeStartDate;
        result = result * PRIME + ($placeStartDate == null ? 43 : $placeStartDate.hashCode());
        final Object $title = this.title;
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $message = this.message;
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $clientImageUrl = this.clientImageUrl;
        result = result * PRIME + ($clientImageUrl == null ? 43 : $clientImageUrl.hashCode());
        final Object $storePhrase = this.storePhrase;
        result = result * PRIME + ($storePhrase == null ? 43 : $storePhrase.hashCode());
        final Object $companyShortName = this.companyShortName;
        result = result * PRIME + ($companyShortName == null ? 43 : $companyShortName.hashCode());
        final Object $makerName = this.makerName;
        result = result * PRIME + ($makerName == null ? 43 : $makerName.hashCode());
        final Object $adviewType = this.adviewType;
        result = result * PRIME + ($adviewType == null ? 43 : $adviewType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Uses id and placeStartAt as labels for noticeId and placeStartDate, leaves subject out,
        // and renders null fields as the text null.
        return "NoticeVo(id=" + this.noticeId + ", placeStartAt=" + this.placeStartDate + ", title=" + this.title + ", message=" + this.message + ", clientImageUrl=" + this.clientImageUrl + ", storePhrase=" + this.storePhrase + ", companyShortName=" + this.companyShortName + ", makerName=" + this.makerName + ", adviewType=" + this.adviewType + ")";
    }
}
