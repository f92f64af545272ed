/*
 * Passes a CouponListResponse to its Handler as message 0, or an error code, via BaseApiListener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.CouponListResponse;

public class CouponListListener extends BaseApiListener<CouponListResponse> {

    /**
     * コンストラクター
     */
    public CouponListListener(Handler handler) {

        super(handler);
    }
}
