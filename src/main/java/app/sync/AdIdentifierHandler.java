/*
 * Sends the advertising identifier to the server through the request queue. It overrides
 * processInTransaction so that a success message opens no database transaction and writes nothing.
 * The base handleMessage still forwards msg.obj to the listener.
 */
package app.sync;

import android.content.Context;

import app.api.AbstractApiHandler;

import app.sync2.AppUtils;

import com.android.volley.RequestQueue;

import java.util.HashMap;

import jp.co.talvito.smart_receipt.api.listener.AdIdentifierListener;
import jp.co.talvito.smart_receipt.api.request.AdIdentifierRequest;

public class AdIdentifierHandler extends AbstractApiHandler {

    public void requestAdIdentifier(String adIdentifier) {
        AppUtils.logDebug("start");
        RequestQueue queue = this.requestQueue;
        AppUtils.logDebug("start");
        Context ctx = this.context;
        AppUtils.logDebug("start");
        AdIdentifierListener adListener = new AdIdentifierListener(this);
        AppUtils.logDebug("start");
        HashMap<String, String> params;
        // A null identifier sends the request with null parameters rather than an empty map.
        if (adIdentifier == null) {
            params = null;
        } else {
            params = new HashMap<>();
            params.put("adId", adIdentifier);
            params.put("clientApplicationType", "1");
            AppUtils.logDebug("parameters：" + params);
        }
        AdIdentifierRequest req = new AdIdentifierRequest(
                ctx,
                adListener,
                params
        );
        // requestQueue must be assigned before this call, or it throws NullPointerException.
        queue.add(req);
    }

    @Override
    public void processInTransaction(Object param) {
        AppUtils.logDebug("start");
    }
}
