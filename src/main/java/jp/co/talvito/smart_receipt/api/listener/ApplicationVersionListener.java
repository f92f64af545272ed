/*
 * Delivers an ApplicationVersionEntity to the given Handler via BaseApiListener, which also posts
 * a VolleyEvent alongside its messages.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.ApplicationVersionEntity;

public class ApplicationVersionListener extends BaseApiListener<ApplicationVersionEntity> {

    /**
     * コンストラクター
     */
    public ApplicationVersionListener(Handler handler) {

        super(handler);
    }
}
