/*
 * Builds the request for the receipt list and maps the reply to ReceiptListResponse. The two
 * constructors differ only in whether params are forwarded or null is sent. Both use the same
 * endpoint resource, flag and listener wiring. The override forces one uncached 60-second attempt.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class ReceiptListRequest extends ApiRequest<ReceiptListResponse> {

    /**
     * Sends null for params. Use the three-argument constructor to pass filter or paging values.
     */
    public ReceiptListRequest(Context ctx, BaseApiListener listener){
        super(ctx, ctx.getString(R.string.api_uri_receipt_list), 
                     true, ReceiptListResponse.class, null, listener, listener);
    }

    /**
     * Identical to the constructor above except that the caller's params map is forwarded.
     */
    public ReceiptListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_receipt_list),
                true, ReceiptListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Any policy set on the request is replaced. 60000 ms with 0 retries means one try, and
        // the backoff multiplier is unused.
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
