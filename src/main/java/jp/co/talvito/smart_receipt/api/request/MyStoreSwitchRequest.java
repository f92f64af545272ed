/*
 * Builds a PUT request that changes a store's notification setting, with the reply mapped to
 * MyStoreSwitchResponse. The URL is the switch endpoint resource with path segments appended. The
 * Boolean-valued params map carries the new setting values. The override forces one uncached
 * 60-second attempt.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.io.File;
import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.MyStoreSwitchResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * ストア通知設定リクエスト
 */
public class MyStoreSwitchRequest extends ApiRequest<MyStoreSwitchResponse> {

    /**
     * Appends storeId and then switchId, each after File.separator, which is "/" on Android. For
     * example, storeId "12" and switchId "3" give "<uri>/12/3". Either id being null makes
     * String.concat throw a NullPointerException. The ids are appended as given, without encoding.
     */
    public MyStoreSwitchRequest(Context ctx, BaseApiListener listener, String storeId, String switchId, Map<String, Boolean> params){
        super(ctx, ctx.getString(R.string.api_uri_mystore_switch)
                     .concat(File.separator)
                     .concat(storeId)
                     .concat(File.separator)
                     .concat(switchId),
                true, MyStoreSwitchResponse.class, params, Request.Method.PUT, listener, listener);
    }

    /**
     * Addresses the store as a whole, "<uri>/<storeId>", still using PUT. A null storeId throws in
     * concat.
     */
    public MyStoreSwitchRequest(Context ctx, BaseApiListener listener, String storeId, Map<String, Boolean> params){
        super(ctx, ctx.getString(R.string.api_uri_mystore_switch)
                        .concat(File.separator)
                        .concat(storeId),
                true, MyStoreSwitchResponse.class, params, Request.Method.PUT, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Whatever policy is passed in, the request gets 60000 ms, 0 retries and no cache. A PUT
        // is therefore never re-sent by this policy after a timeout.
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
