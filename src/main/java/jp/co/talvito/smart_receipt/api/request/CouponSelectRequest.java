/*
 * POSTs a coupon selection to the coupon select URI and parses the reply into
 * CouponSelectResponse. Unlike the string-map requests, params here is Map<String, Object>, so
 * values need not be strings; ApiRequest decides how they are encoded.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.CouponSelectResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * クーポン選択 APIリクエストクラス
 */
public class CouponSelectRequest extends ApiRequest<CouponSelectResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public CouponSelectRequest(Context context, BaseApiListener apiListener, Map<String, Object> params) {
        super(context,
                context.getString(R.string.api_uri_coupon_select),
                true,
                CouponSelectResponse.class,
                params,
                Request.Method.POST,
                apiListener,
                apiListener);
    }

    /**
     * Single attempt capped at 60 seconds with no retries; the argument is ignored and caching is
     * off, so each send reaches the network.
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
