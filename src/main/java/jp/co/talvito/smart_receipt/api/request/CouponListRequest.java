/*
 * Requests the coupon list from its URI resource with the caller's string params and no explicit
 * method, parsing CouponListResponse; the same listener object is given for both listener
 * arguments.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.CouponListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * クーポン一覧取得 APIリクエストクラス
 */
public class CouponListRequest extends ApiRequest<CouponListResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public CouponListRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_coupon_list),
                true,
                CouponListResponse.class,
                params,
                apiListener,
                apiListener);
    }

    /**
     * Any incoming policy is dropped for a 60000 ms timeout with 0 retries, so a timed-out call
     * surfaces as an error after one try; responses are not cached.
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
