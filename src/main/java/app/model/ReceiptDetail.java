/*
 * Holds one category line of a receipt (code, name, price and a nested category item) as a
 * serializable value compared, hashed and printed by those four fields. Receipt compares and
 * hashes its category lists through these methods, so any change here changes when two receipts
 * count as equal.
 */
package app.model;

import app.model2.CategoryItem;
import java.io.Serializable;

/**
 * レシート明細データ
 */
public class ReceiptDetail implements Serializable {

    /** カテゴリコード */
    public String categoryCode;

    /** カテゴリ名 */
    public String categoryName;

    /** カテゴリ価格 */
    public Integer categoryPrice;

    /** カテゴリ商品 */
    public CategoryItem categoryItem = new CategoryItem();


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ReceiptDetail)) return false;
        final ReceiptDetail other = (ReceiptDetail) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$categoryCode = this.categoryCode;
        final Object other$categoryCode = other.categoryCode;
        if (this$categoryCode == null ? other$categoryCode != null : !this$categoryCode.equals(other$categoryCode))
            return false;
        final Object this$categoryName = this.categoryName;
        final Object other$categoryName = other.categoryName;
        if (this$categoryName == null ? other$categoryName != null : !this$categoryName.equals(other$categoryName))
            return false;
        final Object this$categoryPrice = this.categoryPrice;
        final Object other$categoryPrice = other.categoryPrice;
        // categoryPrice is an Integer, so a null price is unequal to a price of 0.
        if (this$categoryPrice == null ? other$categoryPrice != null : !this$categoryPrice.equals(other$categoryPrice))
            return false;
        final Object this$categoryItem = this.categoryItem;
        final Object other$categoryItem = other.categoryItem;
        // categoryItem starts as a new CategoryItem, so it is null only if a caller assigns null;
        // otherwise equality rests on CategoryItem.equals.
        if (this$categoryItem == null ? other$categoryItem != null : !this$categoryItem.equals(other$categoryItem))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ReceiptDetail;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $categoryCode = this.categoryCode;
        // For code "A" (hash 65) with a null name, the first steps are 1 × 59 + 65 = 124 and 124 ×
        // 59 + 43 = 7359.
        result = result * PRIME + ($categoryCode == null ? 43 : $categoryCode.hashCode());
        final Object $categoryName = this.categoryName;
        result = result * PRIME + ($categoryName == null ? 43 : $categoryName.hashCode());
        final Object $categoryPrice = this.categoryPrice;
        result = result * PRIME + ($categoryPrice == null ? 43 : $categoryPrice.hashCode());
        final Object $categoryItem = this.categoryItem;
        result = result * PRIME + ($categoryItem == null ? 43 : $categoryItem.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints under the label ReceiptDetailVo and expands categoryItem through its own
        // toString.
        return "ReceiptDetailVo(categoryCode=" + this.categoryCode + ", categoryName=" + this.categoryName + ", categoryPrice=" + this.categoryPrice + ", categoryItem=" + this.categoryItem + ")";
    }
}
