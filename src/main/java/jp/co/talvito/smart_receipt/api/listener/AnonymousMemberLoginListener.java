/*
 * Uses BaseApiListener routing for a call whose body maps to BlankEntity, so the Handler mainly
 * learns success or failure.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.BlankEntity;

public class AnonymousMemberLoginListener extends BaseApiListener<BlankEntity> {

    /**
     * コンストラクター
     */
    public AnonymousMemberLoginListener(Handler handler) {

        super(handler);
    }
}
