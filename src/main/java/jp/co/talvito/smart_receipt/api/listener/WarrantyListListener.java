/*
 * Listener for the shared ReceiptListResponse type; its constructor only forwards the handler to
 * the base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;

public class WarrantyListListener extends BaseApiListener<ReceiptListResponse> {

    public WarrantyListListener(Handler handler) {
        super(handler);
    }
}
