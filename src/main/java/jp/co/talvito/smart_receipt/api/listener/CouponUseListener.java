/*
 * Delivers a CouponUseResponse to its Handler through BaseApiListener's shared success and error
 * routing.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.CouponUseResponse;

public class CouponUseListener extends BaseApiListener<CouponUseResponse> {

    /**
     * コンストラクター
     */
    public CouponUseListener(Handler handler) {

        super(handler);
    }
}
