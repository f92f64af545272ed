/*
 * Serializable row data for the coupon company list. Header rows are built with the one-argument
 * constructor and carry only a header kind. Company rows keep header at 0 and fill the company
 * details, the per-store coupon lists for My Store shops and the list covering all stores.
 */
package vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * クーポン企業Vo
 *
 * 企業一覧の1行分。ヘッダー行は header に 1(マイストアあり) か 2(マイストアなし) を持ち、
 * 企業行は 0 のまま。
 */
public class CouponCompanyVo implements Serializable {

    /** ヘッダー種別(0: 企業行 1: マイストアあり 2: マイストアなし) */
    public int header;

    /** 企業コード */
    public String companyCode;

    /** 企業名 */
    public String companyName;

    /** ロゴURL */
    public String logoUrl;

    /** マイストア登録済みの店舗がある企業か */
    public boolean myStore;

    /** 同時に使用できるクーポン数(0: 無制限) */
    public int couponUseLimit;

    /** マイストア店舗ごとのクーポンリスト */
    public List<CouponItemList> companies = new ArrayList<>();

    /** 全店舗のクーポンリスト */
    public CouponItemList allItems;

    /**
     * Company rows use this constructor, which leaves header at 0, companies empty and allItems
     * null.
     */
    public CouponCompanyVo() {
    }

    /**
     * ヘッダー行のコンストラクタ
     *
     * @param header ヘッダー種別
     */
    public CouponCompanyVo(int header) {
        this.header = header;
    }
}
