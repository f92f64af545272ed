/*
 * Builds the request for the user's store list and maps the reply to MyStoreListResponse. The
 * caller's params go to ApiRequest with a URI read from a string resource. The retry-policy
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
import jp.co.talvito.smart_receipt.api.entity.MyStoreListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class MyStoreListRequest extends ApiRequest<MyStoreListResponse> {

    /**
     * One listener serves as both listener arguments of ApiRequest.
     */
    public MyStoreListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_mystore_list),
                true, MyStoreListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The retryPolicy parameter is ignored. 0 retries means one try of up to 60000 ms.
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
