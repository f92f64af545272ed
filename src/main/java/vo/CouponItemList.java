package vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.CouponVo;

/**
 * 店舗単位のクーポンリスト。全店舗向けのリストは storeCode を持たない。
 */
public class CouponItemList implements Serializable {

    /** 店舗コード */
    public String storeCode;

    /** 店舗名 */
    public String storeName;

    /** クーポン */
    public List<CouponVo> coupons = new ArrayList<>();
}
