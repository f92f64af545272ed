/*
 * Holds one row of the shop list: a row type wrapped in ShopInfo, the company, and the coupons for
 * shop rows. The constructor builds the ShopInfo from the int type, and none of the references can
 * change afterwards.
 */
package app.shop;

import vo.CouponCompanyVo;
import vo.CouponItemList;

/**
 * 店舗一覧の1行分。shopInfo.type は ShopListAdapter の SHOP_LIST_ITEM_TYPE_* のいずれか。
 */
public class ShopItem {

    /** 行情報 */
    public final ShopInfo shopInfo;

    /** 企業 */
    public final CouponCompanyVo company;

    /** 店舗のクーポン(店舗行のみ) */
    public final CouponItemList couponItemList;

    public ShopItem(int type, CouponCompanyVo company, CouponItemList couponItemList) {
        this.shopInfo = new ShopInfo(type);
        this.company = company;
        this.couponItemList = couponItemList;
    }

    /**
     * 行種別
     */
    public static class ShopInfo {
        public final int type;

        public ShopInfo(int type) {
            this.type = type;
        }
    }
}
