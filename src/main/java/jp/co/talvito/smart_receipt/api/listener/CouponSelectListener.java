/*
 * Uses BaseApiListener with a BlankEntity body, so its Handler effectively learns only whether the
 * request succeeded.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.BlankEntity;

public class CouponSelectListener extends BaseApiListener<BlankEntity> {

    /**
     * コンストラクター
     */
    public CouponSelectListener(Handler handler) {

        super(handler);
    }
}
