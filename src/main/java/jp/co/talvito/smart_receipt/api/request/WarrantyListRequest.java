/*
 * Builds the request for the warranty list and maps the reply to WarrantyListResponse. The two
 * constructors differ only in whether params are forwarded or null is sent. Both use the same
 * endpoint resource and listener. The retry-policy override gives a single uncached attempt with a
 * 60-second timeout.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.WarrantyListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class WarrantyListRequest extends ApiRequest<WarrantyListResponse> {

    /**
     * Passes null params, with the listener in both listener slots of ApiRequest.
     */
    public WarrantyListRequest(Context ctx, BaseApiListener listener) {
        super(ctx, ctx.getString(R.string.api_uri_warranty_list),
                true, WarrantyListResponse.class, null, listener, listener);
    }

    /**
     * Same endpoint and flag as the constructor above, but it forwards the caller's params map.
     */
    public WarrantyListRequest(Context ctx, BaseApiListener listener, Map<String, String> params) {
        super(ctx, ctx.getString(R.string.api_uri_warranty_list),
                true, WarrantyListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The argument is ignored. Every call gets one 60000 ms attempt with no retry and no
        // cache.
        RetryPolicy policy = new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // キャッシュさせない
        setShouldCache(false);
        // override
        return super.setRetryPolicy(policy);
    }
}
