/*
 * Listener for logout calls, typed to BlankEntity; its constructor only passes the handler to the
 * shared base listener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.BlankEntity;

public class LogoutListener extends BaseApiListener<BlankEntity> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public LogoutListener(Handler handler) {
        super(handler);
    }
}
