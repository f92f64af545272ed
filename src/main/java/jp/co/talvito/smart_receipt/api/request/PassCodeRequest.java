/*
 * Builds a POST request to the passcode endpoint and maps the reply to PassCodeResponse. The
 * caller's params go to ApiRequest along with the explicit method. The retry-policy override
 * ensures the POST is tried once and never served from cache.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.PassCodeResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class PassCodeRequest extends ApiRequest<PassCodeResponse> {

    /**
     * Request.Method.POST is named explicitly, unlike the list requests, which leave the method to
     * ApiRequest.
     */
    public PassCodeRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_passcode),
                true, PassCodeResponse.class, params, Request.Method.POST, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Zero retries means a timed-out POST is not re-sent by this policy. The supplied
        // retryPolicy is ignored.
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
