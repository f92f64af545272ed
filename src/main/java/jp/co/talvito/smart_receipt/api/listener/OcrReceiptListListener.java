/*
 * Typed listener for OCR receipt list responses; construction just forwards the handler to the
 * shared base listener.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.OcrReceiptListResponse;

public class OcrReceiptListListener extends BaseApiListener<OcrReceiptListResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public OcrReceiptListListener(Handler handler) {
        super(handler);
    }
}
