/*
 * Builds the Volley request that fetches the individual promotion receipt list and maps the reply
 * to IndividualPromotionReceiptListResponse. The endpoint URI is read from a string resource, and
 * the caller's params and listener are handed to ApiRequest. The retry-policy override fixes one
 * 60-second attempt and turns off caching.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

public class IndividualPromotionReceiptsListRequest extends ApiRequest<IndividualPromotionReceiptListResponse>{

    /**
     * The same listener fills both listener parameters of ApiRequest. params is passed on as
     * given.
     */
    public IndividualPromotionReceiptsListRequest(Context ctx, BaseApiListener listener, Map<String, String> params){
        super(ctx, ctx.getString(R.string.api_uri_individual_promotion_receipt_list),
                true, IndividualPromotionReceiptListResponse.class, params, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // The retryPolicy argument is ignored. A 60000 ms timeout with 0 retries means one attempt
        // that fails after a minute, and the backoff multiplier never takes effect because nothing
        // is retried.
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
