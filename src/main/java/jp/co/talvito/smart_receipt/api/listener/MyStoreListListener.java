/*
 * Typed listener for my-store list responses; construction just forwards the handler to the shared
 * base listener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.MyStoreListResponse;

public class MyStoreListListener extends BaseApiListener<MyStoreListResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public MyStoreListListener(Handler handler) {
        super(handler);
    }
}
