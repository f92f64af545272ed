/*
 * Typed listener for member digital passport responses; the constructor only forwards its handler
 * to the shared listener base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.MemberDigitalPassportResponse;

public class MemberDigitalPassportListListener extends BaseApiListener<MemberDigitalPassportResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public MemberDigitalPassportListListener(Handler handler) {
        super(handler);
    }
}
