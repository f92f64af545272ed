/*
 * Requests agreement states from the resource-defined URI with null params and no method argument,
 * so ApiRequest's overload picks the method; replies parse into AgreementStatesResponse and one
 * listener takes both roles.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.AgreementStatesResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * agreement-states APIリクエストクラス
 */
public class AgreementStatesRequest extends ApiRequest<AgreementStatesResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     */
    public AgreementStatesRequest(Context context, BaseApiListener apiListener) {
        super(context,
                context.getString(R.string.api_uri_agreement_states),
                true,
                AgreementStatesResponse.class,
                null,
                apiListener,
                apiListener);
    }

    /**
     * Volley's Request constructor calls this method itself, so this fixed policy, a 60 second
     * timeout with no retries, replaces any default from the start; caching is also disabled.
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
