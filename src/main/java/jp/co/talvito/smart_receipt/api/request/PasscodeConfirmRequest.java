/*
 * Builds a POST request that confirms use of a passcode voucher and maps the reply to
 * PasscodeConfirmResponse. The caller's params are sent with the endpoint from a string resource.
 * The override limits the request to one uncached attempt with a 60-second timeout.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.PasscodeConfirmResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * パスコード引換券使用リクエスト
 */
public class PasscodeConfirmRequest extends ApiRequest<PasscodeConfirmResponse> {

    /**
     * The method is given explicitly as POST. One listener fills both listener parameters.
     */
    public PasscodeConfirmRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_passcode_confirm),
                true, PasscodeConfirmResponse.class, params, Request.Method.POST, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The retryPolicy argument is discarded. With 0 retries the confirmation is attempted only
        // once, so a timeout after 60000 ms is not followed by a second POST.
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
