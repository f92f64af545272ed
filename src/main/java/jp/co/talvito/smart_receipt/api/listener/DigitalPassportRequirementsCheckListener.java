/*
 * Binds the shared API listener base to the digital passport requirements check response type; the
 * handler passed in goes straight to the base class.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.DigitalPassportRequirementsCheckResponse;

public class DigitalPassportRequirementsCheckListener extends BaseApiListener<DigitalPassportRequirementsCheckResponse> {

    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public DigitalPassportRequirementsCheckListener(Handler handler) {
        super(handler);
    }
}
