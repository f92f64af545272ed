/*
 * Serializable record of whether a receipt may apply to a campaign, holding a range key, receipt
 * ID, campaign ID, status string and update marker. Equality and hashing are written out by hand
 * over all six fields: equals checks identity, then type, then the symmetric canEqual test, and
 * compares each field null-safely; hashCode folds the same fields so that equal objects hash
 * alike.
 */
package app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.ToString;

/**
 * 申し込み可能状態管理テーブル保存用Vo
 */
@Getter
@ToString
public class ApplicationChanceVo implements Serializable {
    public String rangeKey;

    // レシートID
    public String receiptId;

    // キャンペーン商品ID（未使用）
    public Object campaignItemId;

    // キャンペーンID
    public long campaignId;

    // 申し込み可能ステータス
    public String applicationChanceStatus;

    /**
     * Typed as Object and compared through its own equals, so two records that differ only in this
     * value are unequal.
     */
    public Object dateUpdated;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ApplicationChanceVo)) return false;
        final ApplicationChanceVo other = (ApplicationChanceVo) o;
        // Asks the other object rather than this one, so a subclass that narrows canEqual refuses
        // equality with a plain instance from either side.
        if (!other.canEqual(this)) return false;
        final Object this$rangeKey = this.getRangeKey();
        final Object other$rangeKey = other.getRangeKey();
        if (this$rangeKey == null ? other$rangeKey != null : !this$rangeKey.equals(other$rangeKey)) return false;
        final Object this$receiptId = this.getReceiptId();
        final Object other$receiptId = other.getReceiptId();
        if (this$receiptId == null ? other$receiptId != null : !this$receiptId.equals(other$receiptId)) return false;
        final Object this$campaignItemId = this.getCampaignItemId();
        final Object other$campaignItemId = other.getCampaignItemId();
        if (this$campaignItemId == null ? other$campaignItemId != null : !this$campaignItemId.equals(other$campaignItemId))
            return false;
        // The primitive long is compared directly, because it has no null case.
        if (this.getCampaignId() != other.getCampaignId()) return false;
        final Object this$applicationChanceStatus = this.getApplicationChanceStatus();
        final Object other$applicationChanceStatus = other.getApplicationChanceStatus();
        if (this$applicationChanceStatus == null ? other$applicationChanceStatus != null : !this$applicationChanceStatus.equals(other$applicationChanceStatus))
            return false;
        final Object this$dateUpdated = this.getDateUpdated();
        final Object other$dateUpdated = other.getDateUpdated();
        if (this$dateUpdated == null ? other$dateUpdated != null : !this$dateUpdated.equals(other$dateUpdated))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ApplicationChanceVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $rangeKey = this.getRangeKey();
        // A null field adds 43, so with a null rangeKey the running result becomes 1 * 59 + 43 =
        // 102.
        result = result * PRIME + ($rangeKey == null ? 43 : $rangeKey.hashCode());
        final Object $receiptId = this.getReceiptId();
        result = result * PRIME + ($receiptId == null ? 43 : $receiptId.hashCode());
        final Object $campaignItemId = this.getCampaignItemId();
        result = result * PRIME + ($campaignItemId == null ? 43 : $campaignItemId.hashCode());
        final long $campaignId = this.getCampaignId();
        // XORs the high and low 32 bits of the long before narrowing it; for campaignId
        // 0x100000005 that gives 1 ^ 0x100000005 = 0x100000004, which casts to 4.
        result = result * PRIME + (int) ($campaignId >>> 32 ^ $campaignId);
        final Object $applicationChanceStatus = this.getApplicationChanceStatus();
        result = result * PRIME + ($applicationChanceStatus == null ? 43 : $applicationChanceStatus.hashCode());
        final Object $dateUpdated = this.getDateUpdated();
        result = result * PRIME + ($dateUpdated == null ? 43 : $dateUpdated.hashCode());
        return result;
    }
}
