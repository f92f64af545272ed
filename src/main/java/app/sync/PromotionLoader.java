/*
 * Queues a digital-passport requirements check whose listener is given this handler, sending the
 * passport id, sex type, birth date and address as string parameters.
 */
package app.sync;

import android.content.Context;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;

import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Objects;

import jp.co.talvito.smart_receipt.api.listener.DigitalPassportRequirementsCheckListener;
import jp.co.talvito.smart_receipt.api.request.DigitalPassportRequirementsCheckRequest;

/**
 * Handler that sends its request; the response goes through the base class behaviour.
 */
public class PromotionLoader extends AbstractApiHandler {

    /**
     * デジタルパスポート要件チェックAPIリクエスト
     *
     * @param digitalPassportId デジタルパスポートID
     * @param sexType           性別
     * @param birthDate         生年月日
     * @param address           住所
     */
    public void put(Long digitalPassportId, String sexType, String birthDate, String address) {
        AppUtils.logDebug("start");
        RequestQueue queue = this.requestQueue;
        Context ctx = this.context;
        DigitalPassportRequirementsCheckListener checkListener = new DigitalPassportRequirementsCheckListener(this);
        HashMap<String, String> params = new HashMap<>();
        // Objects.toString with a null default keeps a missing id as null instead of the text
        // "null"; an id of 42 is sent as "42".
        params.put("digitalPassportId", Objects.toString(digitalPassportId, null));
        params.put("sexType", sexType);
        params.put("birthDate", birthDate);
        params.put("address", address);
        queue.add(new DigitalPassportRequirementsCheckRequest(ctx, checkListener, params));
    }
}
