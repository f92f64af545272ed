/*
 * Wraps a single store code as a serializable value whose equality, hash and text all come from
 * that code alone. Two stores with the same code are interchangeable in sets and maps.
 */
package app.model;

import java.io.Serializable;

/**
 * 店舗
 */
public class Store implements Serializable {

    /** 店舗コード */
    public String storeCode;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Store)) return false;
        final Store other = (Store) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$storeCode = this.storeCode;
        final Object other$storeCode = other.storeCode;
        if (this$storeCode == null ? other$storeCode != null : !this$storeCode.equals(other$storeCode))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Store;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $storeCode = this.storeCode;
        // The hash is 59 + storeCode.hashCode(), or 59 + 43 = 102 when the code is null.
        result = result * PRIME + ($storeCode == null ? 43 : $storeCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StoreVo(storeCode=" + this.storeCode + ")";
    }
}
