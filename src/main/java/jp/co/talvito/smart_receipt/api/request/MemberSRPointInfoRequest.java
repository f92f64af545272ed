/*
 * Builds the request for member SR point info, answered as MemberSRPointInfoResponse. The two
 * constructors differ only in whether params are sent. Both share one endpoint resource and the
 * same listener wiring. The override pins retries and caching.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.MemberSRPointInfoResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class MemberSRPointInfoRequest extends ApiRequest<MemberSRPointInfoResponse>{


    /**
     * Passes null params. Use the other constructor when the endpoint needs extra values.
     */
    public MemberSRPointInfoRequest(Context ctx, BaseApiListener listener) {
        super(ctx, ctx.getString(R.string.api_uri_member_sr_point_info), true, MemberSRPointInfoResponse.class, null, listener, listener);
    }

    /**
     * Same URI and flag as the constructor above, but it forwards the caller's params map.
     */
    public MemberSRPointInfoRequest(Context ctx, BaseApiListener listener, Map<String, String> params) {
        super(ctx, ctx.getString(R.string.api_uri_member_sr_point_info), true, MemberSRPointInfoResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // This replaces any caller-set policy with one 60000 ms attempt and no retries. The
        // backoff multiplier is therefore unused.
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
