/*
 * Delivers a CreditCountResponse via BaseApiListener, which also posts a VolleyEvent on
 * CacheHolder.eventBus alongside Handler messages.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.CreditCountResponse;

public class CreditCountListener extends BaseApiListener<CreditCountResponse> {

    /**
     * コンストラクター
     */
    public CreditCountListener(Handler handler) {

        super(handler);
    }
}
