/*
 * Typed listener for guidance info responses; it adds nothing of its own and hands the handler to
 * the base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.GuidanceInfoResponse;

public class GuidanceInfoListener extends BaseApiListener<GuidanceInfoResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public GuidanceInfoListener(Handler handler) {
        super(handler);
    }
}
