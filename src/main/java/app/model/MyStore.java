/*
 * Describes one store tied to the member: company and store codes, display name, first-use date
 * and a nullable flag. It is compared, hashed and printed by all five fields together. equals and
 * hashCode agree field by field, using each field's equals and a fixed 43 for null. So a store
 * loaded twice with identical values counts as one entry in a set.
 */
package app.model;

import java.util.Date;

/**
 * マイストア
 */
public class MyStore {

    /** 会社コード */
    public String companyCode;

    /** 店舗コード */
    public String storeCode;

    /** 店舗名 */
    public String storeName;

    /** 初回日 */
    public Date firstDate;

    /** 利用店舗 */
    public Boolean myStore;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MyStore)) return false;
        final MyStore other = (MyStore) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$companyCode = this.companyCode;
        final Object other$companyCode = other.companyCode;
        if (this$companyCode == null ? other$companyCode != null : !this$companyCode.equals(other$companyCode))
            return false;
        final Object this$storeCode = this.storeCode;
        final Object other$storeCode = other.storeCode;
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode))
            return false;
        final Object this$storeName = this.storeName;
        final Object other$storeName = other.storeName;
        if (this$storeName == null ? other$storeName != null : !this$storeName.equals(other$storeName))
            return false;
        final Object this$firstDate = this.firstDate;
        final Object other$firstDate = other.firstDate;
        // Date equality compares the exact millisecond, so two first dates on the same day but at
        // different times make the stores unequal.
        if (this$firstDate == null ? other$firstDate != null : !this$firstDate.equals(other$firstDate))
            return false;
        final Object this$myStore = this.myStore;
        final Object other$myStore = other.myStore;
        // myStore is a Boolean, so null, FALSE and TRUE are three distinct states here, and null
        // equals only null.
        if (this$myStore == null ? other$myStore != null : !this$myStore.equals(other$myStore))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MyStore;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $companyCode = this.companyCode;
        result = result * PRIME + ($companyCode == null ? 43 : $companyCode.hashCode());
        final Object $storeCode = this.storeCode;
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        final Object $storeName = this.storeName;
        result = result * PRIME + ($storeName == null ? 43 : $storeName.hashCode());
        final Object $firstDate = this.firstDate;
        result = result * PRIME + ($firstDate == null ? 43 : $firstDate.hashCode());
        final Object $myStore = this.myStore;
        // A null flag adds 43, while the Boolean hash codes are 1231 for TRUE and 1237 for FALSE,
        // so each of the three states feeds a different term into the hash.
        result = result * PRIME + ($myStore == null ? 43 : $myStore.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The label reads MyStoreVo and the flag is printed as isMyStore, so log searches must use
        // those names rather than the class or field name.
        return "MyStoreVo(companyCode=" + this.companyCode + ", storeCode=" + this.storeCode + ", storeName=" + this.storeName + ", firstDate=" + this.firstDate + ", isMyStore=" + this.myStore + ")";
    }
}
