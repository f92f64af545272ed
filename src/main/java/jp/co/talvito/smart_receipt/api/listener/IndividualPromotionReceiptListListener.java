/*
 * Typed listener for individual promotion receipt list responses; all behavior comes from the base
 * class, which receives the handler unchanged.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptListResponse;

public class IndividualPromotionReceiptListListener extends BaseApiListener<IndividualPromotionReceiptListResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public IndividualPromotionReceiptListListener(Handler handler) {
        super(handler);
    }
}
