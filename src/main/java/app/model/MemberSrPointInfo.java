/*
 * Holds a member's SR point balance, its expiry string and two update flags as a plain mutable
 * value. Equality, hashing and text output are all built from the same four fields. Two instances
 * with matching values are interchangeable as map keys. Changing a field while an instance is
 * stored in a hash-based collection leaves it filed under a stale hash.
 */
package app.model;

/**
 * メンバーSRポイント情報
 */
public class MemberSrPointInfo {

    /** SRポイント数 */
    public long srPointCount;

    /** SRポイント有効期限 */
    public String srPointValidDate;

    /** 商品購入更新フラグ */
    public boolean itemPurchaseUpdatedFlag;

    /** アンケート更新フラグ */
    public boolean questionnaireUpdatedFlag;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MemberSrPointInfo)) return false;
        final MemberSrPointInfo other = (MemberSrPointInfo) o;
        // The reverse canEqual check keeps equality symmetric: a subclass that narrows canEqual to
        // its own type becomes unequal to a plain instance in both directions.
        if (!other.canEqual((Object) this)) return false;
        if (this.srPointCount != other.srPointCount) return false;
        final Object this$srPointValidDate = this.srPointValidDate;
        final Object other$srPointValidDate = other.srPointValidDate;
        if (this$srPointValidDate == null ? other$srPointValidDate != null : !this$srPointValidDate.equals(other$srPointValidDate))
            return false;
        if (this.itemPurchaseUpdatedFlag != other.itemPurchaseUpdatedFlag) return false;
        if (this.questionnaireUpdatedFlag != other.questionnaireUpdatedFlag) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MemberSrPointInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $srPointCount = this.srPointCount;
        // Folds the 64-bit count into 32 bits by XOR of its halves. For example 4294967297 (high
        // half 1, low half 1) folds to 0, the same term as a count of 0.
        result = result * PRIME + (int) ($srPointCount >>> 32 ^ $srPointCount);
        final Object $srPointValidDate = this.srPointValidDate;
        result = result * PRIME + ($srPointValidDate == null ? 43 : $srPointValidDate.hashCode());
        result = result * PRIME + (this.itemPurchaseUpdatedFlag ? 79 : 97);
        result = result * PRIME + (this.questionnaireUpdatedFlag ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        // The text is labelled MemberSRPointInfoVo, so logs show that name rather than the class
        // name.
        return "MemberSRPointInfoVo(srPointCount=" + this.srPointCount + ", srPointValidDate=" + this.srPointValidDate + ", itemPurchaseUpdatedFlag=" + this.itemPurchaseUpdatedFlag + ", questionnaireUpdatedFlag=" + this.questionnaireUpdatedFlag + ")";
    }
}
