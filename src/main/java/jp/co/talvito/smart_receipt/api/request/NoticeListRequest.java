/*
 * Builds the request for the notice list and maps the reply to NoticeListResponse. The caller's
 * params and the endpoint from a string resource are handed to ApiRequest. The retry-policy
 * override makes each call a single uncached attempt that times out after 60 seconds.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.NoticeListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class NoticeListRequest extends ApiRequest<NoticeListResponse> {

    /**
     * The same listener is passed for both listener parameters of ApiRequest.
     */
    public NoticeListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_notice_list),
                true, NoticeListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The retryPolicy argument is ignored. One attempt is made, with a 60000 ms timeout and no
        // retry.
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
