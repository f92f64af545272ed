/*
 * Typed listener for notice list responses; construction just forwards the handler to the shared
 * base listener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.NoticeListResponse;

public class NoticeListListener extends BaseApiListener<NoticeListResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public NoticeListListener(Handler handler) {
        super(handler);
    }
}
