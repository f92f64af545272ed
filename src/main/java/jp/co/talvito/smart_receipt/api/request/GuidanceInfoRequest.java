/*
 * Requests guidance info with null params and no explicit method, parsing GuidanceInfoResponse,
 * the type GuidanceInfoListener is bound to; the one listener fills both listener slots.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.GuidanceInfoResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * guidance-info APIリクエストクラス
 */
public class GuidanceInfoRequest extends ApiRequest<GuidanceInfoResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     */
    public GuidanceInfoRequest(Context context, BaseApiListener apiListener) {
        super(context,
                context.getString(R.string.api_uri_guidance_info),
                true,
                GuidanceInfoResponse.class,
                null,
                apiListener,
                apiListener
                );
    }

    /**
     * Because Volley's Request constructor calls setRetryPolicy, this override sets the 60 second,
     * zero-retry policy at construction and again on any later call, each time also disabling the
     * cache.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                60000,
                0,
                1.0f);
        setShouldCache(false);
        return super.setRetryPolicy(defaultRetryPolicy);
    }
}
