/*
 * One row of the coupon list screen. The fixed rowType decides which of the mutable coupon,
 * company and store fields the row uses. Fields a row does not set stay null, and the class is
 * serializable for saving with the list.
 */
package listitem;

import java.io.Serializable;

import app.model.CouponVo;
import vo.CouponCompanyVo;
import vo.CouponItemList;

/**
 * クーポン一覧の1行分のモデル
 */
public class CouponListItemModel implements Serializable {

    /** 行種別(1: ヘッダー 2: 企業 3: フッター 4: クーポン) */
    public final int rowType;

    /** クーポン(個別配信はrangeKeyを持つ) */
    public CouponVo coupon;

    /** 企業 */
    public CouponCompanyVo companyVo;

    /** 店舗 */
    public CouponItemList storeVo;

    public CouponListItemModel(int rowType) {
        this.rowType = rowType;
    }
}
