/*
 * Typed listener for passcode confirm responses; the constructor does nothing but forward its
 * handler to the shared base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.PasscodeConfirmResponse;

public class PasscodeConfirmListener extends BaseApiListener<PasscodeConfirmResponse> {

    /**
     * コンストラクタ
     *
     * @param handler       ハンドラ
     */
    public PasscodeConfirmListener(Handler handler) {
        super(handler);
    }
}
