/*
 * Models one receipt as a serializable bundle of data. It holds identifiers, sales data, store,
 * company and brand details, category and application-chance lists, point lottery data, six range
 * keys and two nested item objects. Every field is public and mutable, and equals, hashCode and
 * toString each walk all of them, so equality means field-by-field sameness including nested lists
 * and items. receiptItem and receiptListItem start as fresh objects rather than null, so a new
 * receipt compares them through their own equals. Because the hash depends on every mutable field,
 * a receipt must not be changed while it is held in a hash-based set or used as a map key.
 */
package app.model;

import app.model2.ReceiptItem;
import app.model2.ReceiptListItem;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * レシートデータ
 */
public class Receipt implements Serializable {

    /** レシートID */
    public String receiptId;

    /** ソート用範囲キー */
    public String sortableRangeKey;

    /** 販売日 */
    public Date salesDate;

    /** 合計金額 */
    public Integer total;

    /** レシートタイプ */
    public String receiptType;

    /** 店舗コード */
    public String storeCode;

    /** 店舗名 */
    public String storeName;

    /** 会社コード */
    public String companyCode;

    /** 会社名 */
    public String companyName;

    /** 会社ロゴURL */
    public String companyLogoUrl;

    /** カテゴリ一覧 */
    public List<ReceiptDetail> categories;

    /** 応募機会リスト */
    public List<ApplicationChanceVo> applicationChances;

    /** クーポン購入金額計 */
    public Integer totalCouponPurchasePrice;

    /** 未応募 */
    public boolean isNotApplication;

    /** 既読 */
    public boolean isRead;

    /** トレーニングモード */
    public boolean trainingModeFlag;

    /** 利用店 */
    public boolean isMyStore;

    /** ビュータイプ */
    public String viewType;

    /** ブランドコード */
    public String brandCode;

    /** ブランド名 */
    public String brandName;

    /** レシート範囲キー */
    public String receiptRangeKey;

    /** ポイント付与数 */
    public Integer pointGrantCount;

    /** ポイント抽選フラグ */
    public Boolean pointLotteryFlag;

    /** ポイント抽選期限 */
    public Date pointLotteryLimit;

    /** レシートアイテム */
    public ReceiptItem receiptItem = new ReceiptItem();

    /** レシートリストアイテム */
    public ReceiptListItem receiptListItem = new ReceiptListItem();

    /** 範囲キー */
    public String rangeKey;

    /** 保証書範囲キー */
    public String warrantyRangeKey;

    /** 商品名 */
    public String itemName;

    /** タイトル */
    public String title;

    /** その他レシート範囲キー */
    public String otherReceiptRangeKey;

    /** 会社名とストア名の結合した文字列 */
    public String companyAndStoreName;

    /** 削除済みレシート範囲キー */
    public String deletedReceiptRangeKey;

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit: the same reference is equal without reading any of the many
        // fields below.
        if (o == this) return true;
        if (!(o instanceof Receipt)) return false;
        final Receipt other = (Receipt) o;
        // canEqual is called on the other object, so a subclass that restricts canEqual to its own
        // type is unequal to a plain Receipt from either side, keeping equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$receiptId = this.receiptId;
        final Object other$receiptId = other.receiptId;
        // receiptId is compared first but is not treated as a key: two receipts with the same id
        // still differ if any later field differs.
        if (this$receiptId == null ? other$receiptId != null : !this$receiptId.equals(other$receiptId))
            return false;
        final Object this$sortableRangeKey = this.sortableRangeKey;
        final Object other$sortableRangeKey = other.sortableRangeKey;
        if (this$sortableRangeKey == null ? other$sortableRangeKey != null : !this$sortableRangeKey.equals(other$sortableRangeKey))
            return false;
        final Object this$salesDate = this.salesDate;
        final Object other$salesDate = other.salesDate;
        // salesDate equality is to the millisecond, so receipts on the same day at different times
        // are unequal.
        if (this$salesDate == null ? other$salesDate != null : !this$salesDate.equals(other$salesDate))
            return false;
        final Object this$total = this.total;
        final Object other$total = other.total;
        // total is an Integer, so a null total is unequal to a total of 0.
        if (this$total == null ? other$total != null : !this$total.equals(other$total)) return false;
        final Object this$receiptType = this.receiptType;
        final Object other$receiptType = other.receiptType;
        if (this$receiptType == null ? other$receiptType != null : !this$receiptType.equals(other$receiptType))
            return false;
        final Object this$storeCode = this.storeCode;
        final Object other$storeCode = other.storeCode;
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode))
            return false;
        final Object this$storeName = this.storeName;
        final Object other$storeName = other.storeName;
        if (this$storeName == null ? other$storeName != null : !this$storeName.equals(other$storeName))
            return false;
        final Object this$companyCode = this.companyCode;
        final Object other$companyCode = other.companyCode;
        if (this$companyCode == null ? other$companyCode != null : !this$companyCode.equals(other$companyCode))
            return false;
        final Object this$companyName = this.companyName;
        final Object other$companyName = other.companyName;
        // companyAndStoreName further down is its own field, not derived from companyName and
        // storeName here, so all three are compared separately.
        if (this$companyName == null ? other$companyName != null : !this$companyName.equals(other$companyName))
            return false;
        final Object this$companyLogoUrl = this.companyLogoUrl;
        final Object other$companyLogoUrl = other.companyLogoUrl;
        if (this$companyLogoUrl == null ? other$companyLogoUrl != null : !this$companyLogoUrl.equals(other$companyLogoUrl))
            return false;
        final Object this$categories = this.categories;
        final Object other$categories = other.categories;
        // List equality is element by element in order, so the same categories in another order
        // make the receipts unequal; each element is compared with ReceiptDetail.equals.
        if (this$categories == null ? other$categories != null : !this$categories.equals(other$categories))
            return false;
        final Object this$applicationChances = this.applicationChances;
        final Object other$applicationChances = other.applicationChances;
        // applicationChances is compared the same way, in order, through the element type's
        // equals.
        if (this$applicationChances == null ? other$applicationChances != null : !this$applicationChances.equals(other$applicationChances))
            return false;
        final Object this$totalCouponPurchasePrice = this.totalCouponPurchasePrice;
        final Object other$totalCouponPurchasePrice = other.totalCouponPurchasePrice;
        if (this$totalCouponPurchasePrice == null ? other$totalCouponPurchasePrice != null : !this$totalCouponPurchasePrice.equals(other$totalCouponPurchasePrice))
            return false;
        // The four primitive flags are compared directly and cannot be null, unlike
        // pointLotteryFlag further down.
        if (this.isNotApplication != other.isNotApplication) return false;
        if (this.isRead != other.isRead) return false;
        if (this.trainingModeFlag != other.trainingModeFlag) return false;
        if (this.isMyStore != other.isMyStore) return false;
        final Object this$viewType = this.viewType;
        final Object other$viewType = other.viewType;
        if (this$viewType == null ? other$viewType != null : !this$viewType.equals(other$viewType))
            return false;
        final Object this$brandCode = this.brandCode;
        final Object other$brandCode = other.brandCode;
        if (this$brandCode == null ? other$brandCode != null : !this$brandCode.equals(other$brandCode))
            return false;
        final Object this$brandName = this.brandName;
        final Object other$brandName = other.brandName;
        if (this$brandName == null ? other$brandName != null : !this$brandName.equals(other$brandName))
            return false;
        final Object this$receiptRangeKey = this.receiptRangeKey;
        final Object other$receiptRangeKey = other.receiptRangeKey;
        if (this$receiptRangeKey == null ? other$receiptRangeKey != null : !this$receiptRangeKey.equals(other$receiptRangeKey))
            return false;
        final Object this$pointGrantCount = this.pointGrantCount;
        final Object other$pointGrantCount = other.pointGrantCount;
        // pointGrantCount is an Integer, so a null count and a count of 0 are different values
        // here.
        if (this$pointGrantCount == null ? other$pointGrantCount != null : !this$pointGrantCount.equals(other$pointGrantCount))
            return false;
        final Object this$pointLotteryFlag = this.pointLotteryFlag;
        final Object other$pointLotteryFlag = other.pointLotteryFlag;
        // pointLotteryFlag is a Boolean, so null, FALSE and TRUE are three different states for
        // equality.
        if (this$pointLotteryFlag == null ? other$pointLotteryFlag != null : !this$pointLotteryFlag.equals(other$pointLotteryFlag))
            return false;
        final Object this$pointLotteryLimit = this.pointLotteryLimit;
        final Object other$pointLotteryLimit = other.pointLotteryLimit;
        // pointLotteryLimit, like salesDate, must match to the millisecond.
        if (this$pointLotteryLimit == null ? other$pointLotteryLimit != null : !this$pointLotteryLimit.equals(other$pointLotteryLimit))
            return false;
        final Object this$receiptItem = this.receiptItem;
        final Object other$receiptItem = other.receiptItem;
        // The nested items are compared with their own equals; since both start non-null, they
        // take the null branch only if a caller assigns null.
        if (this$receiptItem == null ? other$receiptItem != null : !this$receiptItem.equals(other$receiptItem))
            return false;
        final Object this$receiptListItem = this.receiptListItem;
        final Object other$receiptListItem = other.receiptListItem;
        if (this$receiptListItem == null ? other$receiptListItem != null : !this$receiptListItem.equals(other$receiptListItem))
            return false;
        final Object this$rangeKey = this.rangeKey;
        final Object other$rangeKey = other.rangeKey;
        // rangeKey is one of six range-key strings on this class, and each is compared on its own,
        // so receipts that differ in any one key are unequal even with the same receiptId.
        if (this$rangeKey == null ? other$rangeKey != null : !this$rangeKey.equals(other$rangeKey))
            return false;
        final Object this$warrantyRangeKey = this.warrantyRangeKey;
        final Object other$warrantyRangeKey = other.warrantyRangeKey;
        if (this$warrantyRangeKey == null ? other$warrantyRangeKey != null : !this$warrantyRangeKey.equals(other$warrantyRangeKey))
            return false;
        final Object this$itemName = this.itemName;
        final Object other$itemName = other.itemName;
        // itemName and title are plain strings compared case-sensitively by String.equals.
        if (this$itemName == null ? other$itemName != null : !this$itemName.equals(other$itemName))
            return false;
        final Object this$title = this.title;
        final Object other$title = other.title;
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$otherReceiptRangeKey = this.otherReceiptRangeKey;
        final Object other$otherReceiptRangeKey = other.otherReceiptRangeKey;
        if (this$otherReceiptRangeKey == null ? other$otherReceiptRangeKey != null : !this$otherReceiptRangeKey.equals(other$otherReceiptRangeKey))
            return false;
        final Object this$companyAndStoreName = this.companyAndStoreName;
        final Object other$companyAndStoreName = other.companyAndStoreName;
        if (this$companyAndStoreName == null ? other$companyAndStoreName != null : !this$companyAndStoreName.equals(other$companyAndStoreName))
            return false;
        final Object this$deletedReceiptRangeKey = this.deletedReceiptRangeKey;
        final Object other$deletedReceiptRangeKey = other.deletedReceiptRangeKey;
        if (this$deletedReceiptRangeKey == null ? other$deletedReceiptRangeKey != null : !this$deletedReceiptRangeKey.equals(other$deletedReceiptRangeKey))
            return false;
        // There is no dateUpdated field to compare, which is why hashCode can add a fixed term for
        // it without breaking the rule that equal receipts hash alike.
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Receipt;
    }

    @Override
    public int hashCode() {
        // Builds the hash as result = result × 59 + term for each field in declaration order, with
        // 43 for any null object field and 79 or 97 for the primitive flags. With receiptId and
        // sortableRangeKey both null, the first two steps give 1 × 59 + 43 = 102 and 102 × 59 + 43
        // = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $receiptId = this.receiptId;
        result = result * PRIME + ($receiptId == null ? 43 : $receiptId.hashCode());
        final Object $sortableRangeKey = this.sortableRangeKey;
        result = result * PRIME + ($sortableRangeKey == null ? 43 : $sortableRangeKey.hashCode());
        final Object $salesDate = this.salesDate;
        result = result * PRIME + ($salesDate == null ? 43 : $salesDate.hashCode());
        final Object $total = this.total;
        // With total 100 the term is Integer.hashCode, which is the value 100 itself.
        result = result * PRIME + ($total == null ? 43 : $total.hashCode());
        // dateUpdated (always null)
        result = result * PRIME + 43;
        // Every term from receiptType on is multiplied by one extra factor of 59 because of the
        // fixed 43 step just above. That step is the same for every receipt, so it shifts all
        // hashes alike and never separates two equal receipts.
        final Object $receiptType = this.receiptType;
        result = result * PRIME + ($receiptType == null ? 43 : $receiptType.hashCode());
        final Object $storeCode = this.storeCode;
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        final Object $storeName = this.storeName;
        result = result * PRIME + ($storeName == null ? 43 : $storeName.hashCode());
        final Object $companyCode = this.companyCode;
        result = result * PRIME + ($companyCode == null ? 43 : $companyCode.hashCode());
        final Object $companyName = this.companyName;
        result = result * PRIME + ($companyName == null ? 43 : $companyName.hashCode());
        final Object $companyLogoUrl = this.companyLogoUrl;
        result = result * PRIME + ($companyLogoUrl == null ? 43 : $companyLogoUrl.hashCode());
        final Object $categories = this.categories;
        // List hashCode folds element hashes in order, matching the order-sensitive list equality
        // above.
        result = result * PRIME + ($categories == null ? 43 : $categories.hashCode());
        final Object $applicationChances = this.applicationChances;
        result = result * PRIME + ($applicationChances == null ? 43 : $applicationChances.hashCode());
        final Object $totalCouponPurchasePrice = this.totalCouponPurchasePrice;
        result = result * PRIME + ($totalCouponPurchasePrice == null ? 43 : $totalCouponPurchasePrice.hashCode());
        // Booleans add 79 for true and 97 for false. Overflow in the repeated × 59 wraps silently,
        // and equal receipts still get equal results.
        result = result * PRIME + (this.isNotApplication ? 79 : 97);
        result = result * PRIME + (this.isRead ? 79 : 97);
        result = result * PRIME + (this.trainingModeFlag ? 79 : 97);
        result = result * PRIME + (this.isMyStore ? 79 : 97);
        final Object $viewType = this.viewType;
        result = result * PRIME + ($viewType == null ? 43 : $viewType.hashCode());
        final Object $brandCode = this.brandCode;
        result = result * PRIME + ($brandCode == null ? 43 : $brandCode.hashCode());
        final Object $brandName = this.brandName;
        result = result * PRIME + ($brandName == null ? 43 : $brandName.hashCode());
        final Object $receiptRangeKey = this.receiptRangeKey;
        result = result * PRIME + ($receiptRangeKey == null ? 43 : $receiptRangeKey.hashCode());
        final Object $pointGrantCount = this.pointGrantCount;
        result = result * PRIME + ($pointGrantCount == null ? 43 : $pointGrantCount.hashCode());
        final Object $pointLotteryFlag = this.pointLotteryFlag;
        // Boolean hash codes are 1231 for TRUE and 1237 for FALSE, and null adds 43, so each of
        // the three states of pointLotteryFlag gives a different term.
        result = result * PRIME + ($pointLotteryFlag == null ? 43 : $pointLotteryFlag.hashCode());
        final Object $pointLotteryLimit = this.pointLotteryLimit;
        result = result * PRIME + ($pointLotteryLimit == null ? 43 : $pointLotteryLimit.hashCode());
        final Object $receiptItem = this.receiptItem;
        // The nested items contribute their own hashCode, so Receipt's hash stays consistent with
        // equals only as long as ReceiptItem and ReceiptListItem keep their equals and hashCode in
        // agreement.
        result = result * PRIME + ($receiptItem == null ? 43 : $receiptItem.hashCode());
        final Object $receiptListItem = this.receiptListItem;
        result = result * PRIME + ($receiptListItem == null ? 43 : $receiptListItem.hashCode());
        final Object $rangeKey = this.rangeKey;
        result = result * PRIME + ($rangeKey == null ? 43 : $rangeKey.hashCode());
        final Object $warrantyRangeKey = this.warrantyRangeKey;
        result = result * PRIME + ($warrantyRangeKey == null ? 43 : $warrantyRangeKey.hashCode());
        final Object $itemName = this.itemName;
        result = result * PRIME + ($itemName == null ? 43 : $itemName.hashCode());
        final Object $title = this.title;
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $otherReceiptRangeKey = this.otherReceiptRangeKey;
        result = result * PRIME + ($otherReceiptRangeKey == null ? 43 : $otherReceiptRangeKey.hashCode());
        final Object $companyAndStoreName = this.companyAndStoreName;
        result = result * PRIME + ($companyAndStoreName == null ? 43 : $companyAndStoreName.hashCode());
        final Object $deletedReceiptRangeKey = this.deletedReceiptRangeKey;
        // The deleted range key is the last term, and the wrapped result is returned as is, so it
        // may be negative.
        result = result * PRIME + ($deletedReceiptRangeKey == null ? 43 : $deletedReceiptRangeKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The text includes dateUpdated=null as a fixed entry and is labelled ReceiptVo. It
        // expands nested lists and items through their own toString, so one receipt can produce a
        // very long line.
        return "ReceiptVo(receiptId=" + this.receiptId + ", sortableRangeKey=" + this.sortableRangeKey + ", salesDate=" + this.salesDate + ", total=" + this.total + ", dateUpdated=" + null + ", receiptType=" + this.receiptType + ", storeCode=" + this.storeCode + ", storeName=" + this.storeName + ", companyCode=" + this.companyCode + ", companyName=" + this.companyName + ", companyLogoUrl=" + this.companyLogoUrl + ", categories=" + this.categories + ", applicationChances=" + this.applicationChances + ", totalCouponPurchasePrice=" + this.totalCouponPurchasePrice + ", isNotApplication=" + this.isNotApplication + ", isRead=" + this.isRead + ", trainingModeFlag=" + this.trainingModeFlag + ", isMyStore=" + this.isMyStore + ", viewType=" + this.viewType + ", brandCode=" + this.brandCode + ", brandName=" + this.brandName + ", receiptRangeKey=" + this.receiptRangeKey + ", pointGrantCount=" + this.pointGrantCount + ", pointLotteryFlag=" + this.pointLotteryFlag + ", pointLotteryLimit=" + this.pointLotteryLimit + ", receiptItem=" + this.receiptItem + ", receiptListItem=" + this.receiptListItem + ", rangeKey=" + this.rangeKey + ", warrantyRangeKey=" + this.warrantyRangeKey + ", itemName=" + this.itemName + ", title=" + this.title + ", otherReceiptRangeKey=" + this.otherReceiptRangeKey + ", companyAndStoreName=" + this.companyAndStoreName + ", deletedReceiptRangeKey=" + this.deletedReceiptRangeKey + ")";
    }
}
