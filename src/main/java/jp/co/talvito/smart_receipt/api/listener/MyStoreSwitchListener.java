/*
 * Typed listener for my-store switch responses; construction just forwards the handler to the
 * shared base listener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.MyStoreSwitchResponse;

public class MyStoreSwitchListener extends BaseApiListener<MyStoreSwitchResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public MyStoreSwitchListener(Handler handler) {
        super(handler);
    }
}
