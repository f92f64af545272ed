/*
 * Listener for the shared ReceiptListResponse type; its constructor only forwards the handler to
 * the base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;

public class OtherReceiptListListener extends BaseApiListener<ReceiptListResponse> {

    public OtherReceiptListListener(Handler handler) {
        super(handler);
    }
}
