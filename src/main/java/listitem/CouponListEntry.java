/*
 * Pairs a store's coupon list with one coupon from it, so a single list entry can carry both
 * without looking the store up again.
 */
package listitem;

import app.model.CouponVo;
import vo.CouponItemList;

/**
 * 店舗とその店舗で表示するクーポンの組
 */
public class CouponListEntry {

    public final CouponItemList storeVo;

    public final CouponVo coupon;

    public CouponListEntry(CouponItemList storeVo, CouponVo coupon) {
        this.storeVo = storeVo;
        this.coupon = coupon;
    }
}
