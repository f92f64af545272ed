/*
 * BaseApiListener matches this class name and reports its errors as message 0, like success,
 * without a bus event.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.BlankEntity;

public class DeviceTokenListener extends BaseApiListener<BlankEntity> {

    /**
     * コンストラクター
     */
    public DeviceTokenListener(Handler handler) {

        super(handler);
    }
}
