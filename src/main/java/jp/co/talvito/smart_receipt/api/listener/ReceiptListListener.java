/*
 * Shares ReceiptListResponse with OtherReceiptListListener and WarrantyListListener; the
 * constructor only passes the handler to the base.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;

/**
 * レシート一覧取得APIレスポンスリスナクラス
 */
public class ReceiptListListener extends BaseApiListener<ReceiptListResponse> {

    public ReceiptListListener(Handler handler) {
        super(handler);
    }
}
