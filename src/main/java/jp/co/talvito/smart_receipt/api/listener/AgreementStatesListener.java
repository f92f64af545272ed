/*
 * Routes Volley results for an AgreementStatesResponse through BaseApiListener, so the given
 * Handler receives the parsed response or an error code.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.AgreementStatesResponse;

public class AgreementStatesListener extends BaseApiListener<AgreementStatesResponse> {

    /**
     * コンストラクター
     */
    public AgreementStatesListener(Handler handler) {

        super(handler);
    }
}
