/*
 * Typed listener for OCR cooperation inquiry responses; it defines no behavior beyond forwarding
 * its handler to the base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.OcrCooperationInquiryResponse;

public class OcrCooperationInquiryListener extends BaseApiListener<OcrCooperationInquiryResponse> {
    /**
     * コンストラクタ
     *
     * @param handler ハンドラ
     */
    public OcrCooperationInquiryListener(Handler handler) {
        super(handler);
    }
}
