/*
 * Builds the request for the other receipt list and maps the reply to OtherReceiptListResponse.
 * The caller's params and the endpoint from a string resource are handed to ApiRequest. The
 * retry-policy override makes each call a single uncached attempt that times out after 60 seconds.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.OtherReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class OtherReceiptListRequest extends ApiRequest<OtherReceiptListResponse> {

    /**
     * The same listener gets both callback roles, and params is passed on unchanged.
     */
    public OtherReceiptListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_other_receipt_list),
                true, OtherReceiptListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Whatever policy is passed in, one attempt of up to 60000 ms is made, with no retries.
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
