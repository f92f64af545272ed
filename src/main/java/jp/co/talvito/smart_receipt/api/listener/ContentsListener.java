/*
 * Routes a ContentsResponse through BaseApiListener; the Handler receives it as the obj of message
 * 0 on success.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.ContentsResponse;

public class ContentsListener extends BaseApiListener<ContentsResponse> {

    /**
     * コンストラクター
     */
    public ContentsListener(Handler handler) {

        super(handler);
    }
}
