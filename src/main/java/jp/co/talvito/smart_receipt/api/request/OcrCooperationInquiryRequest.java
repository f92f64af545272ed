/*
 * Builds the OCR cooperation inquiry request and maps the reply to OcrCooperationInquiryResponse.
 * The endpoint comes from a string resource and no params are sent. The retry-policy override
 * limits the request to one uncached attempt with a 60-second timeout.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.OcrCooperationInquiryResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class OcrCooperationInquiryRequest extends ApiRequest<OcrCooperationInquiryResponse> {

    /**
     * params is null, so callers supply only the context and listener. That listener receives both
     * callback roles.
     */
    public OcrCooperationInquiryRequest(Context ctx, BaseApiListener listener){
        super(ctx, ctx.getString(R.string.api_uri_ocr_cooperation_inquiry),
                true, OcrCooperationInquiryResponse.class, null, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Replaces any given policy. With 0 retries, a timeout after 60000 ms is reported
        // immediately.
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
