/*
 * Receives an AnonymousMemberEntity through BaseApiListener's routing; on success the Handler gets
 * message 0 carrying that entity, otherwise an error code.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.AnonymousMemberEntity;

/**
 * 匿名ユーザ登録リスナー
 */
public class AnonymousMemberEntryListener extends BaseApiListener<AnonymousMemberEntity> {

    /**
     * コンストラクター
     */
    public AnonymousMemberEntryListener(Handler handler) {

        super(handler);
    }
}
