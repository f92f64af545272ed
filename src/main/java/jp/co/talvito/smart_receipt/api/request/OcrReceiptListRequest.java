/*
 * Builds the request for the OCR receipt list and maps the reply to OcrReceiptListResponse. The
 * caller's params and the endpoint from a string resource are handed to ApiRequest. The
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
import jp.co.talvito.smart_receipt.api.entity.OcrReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class OcrReceiptListRequest extends ApiRequest<OcrReceiptListResponse> {

    /**
     * One listener fills both listener parameters, and params is forwarded as given.
     */
    public OcrReceiptListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_ocr_receipt_list),
                true, OcrReceiptListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The argument policy is ignored. 60000 ms and 0 retries allow exactly one try, so the
        // backoff multiplier has no effect.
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
