/*
 * Typed listener for passcode responses; its constructor only forwards the handler to the shared
 * base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.PassCodeResponse;

public class PassCodeListener extends BaseApiListener<PassCodeResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public PassCodeListener(Handler handler) {
        super(handler);
    }
}
