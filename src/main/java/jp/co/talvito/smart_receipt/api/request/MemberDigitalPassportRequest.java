/*
 * Builds the request for the member digital passport count and maps the reply to
 * MemberDigitalPassportResponse. The URI comes from a string resource and no params are sent. Like
 * the other requests here, it forces one uncached 60-second attempt.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.MemberDigitalPassportResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class MemberDigitalPassportRequest extends ApiRequest<MemberDigitalPassportResponse> {
    /**
     * null is passed for params, so callers cannot add values to this request.
     */
    public MemberDigitalPassportRequest(Context ctx, BaseApiListener listener) {
        super(ctx, ctx.getString(R.string.api_uri_member_digital_passports_count), true, MemberDigitalPassportResponse.class, null, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The supplied retryPolicy is discarded. 0 retries means a timeout after 60000 ms ends the
        // request at once.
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
