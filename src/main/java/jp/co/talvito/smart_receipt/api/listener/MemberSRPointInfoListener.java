/*
 * Typed listener for member SR point info responses; only the handler forwarding to the base class
 * is defined here.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.MemberSRPointInfoResponse;

public class MemberSRPointInfoListener extends BaseApiListener<MemberSRPointInfoResponse> {
    /**
     * コンストラクタ
     *
     * @param handler       ハンドラ
     */
    public MemberSRPointInfoListener(Handler handler) {
        super(handler);
    }
}
