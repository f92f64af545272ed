/*
 * Loads contents into ContentsResponse from the contents URI resource using the ApiRequest
 * overload that takes no params and no method, with the third argument false as in
 * ApplicationVersionRequest.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.ContentsResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * contents APIリクエストクラス
 */
public class ContentsRequest extends ApiRequest<ContentsResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     */
    public ContentsRequest(Context context, BaseApiListener apiListener) {
        super(context,
                context.getString(R.string.api_uri_contents),
                false,
                ContentsResponse.class,
                apiListener,
                apiListener);
    }

    /**
     * Like the version request, this allows only 5000 ms for its single attempt (0 retries) and
     * disables caching, ignoring the policy argument.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(
                5000,
                0,
                1.0f);
        setShouldCache(false);
        return super.setRetryPolicy(defaultRetryPolicy);
    }
}
