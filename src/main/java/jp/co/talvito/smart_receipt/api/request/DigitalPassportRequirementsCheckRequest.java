/*
 * POSTs string params to the digital passport requirements check URI resource and parses the reply
 * into DigitalPassportRequirementsCheckResponse, the type DigitalPassportRequirementsCheckListener
 * is bound to; one listener is passed for both of ApiRequest's listener parameters.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.DigitalPassportRequirementsCheckResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * デジタルパスポート要件判定 APIリクエストクラス
 */
public class DigitalPassportRequirementsCheckRequest extends ApiRequest<DigitalPassportRequirementsCheckResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public DigitalPassportRequirementsCheckRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_digital_passport_requirements_check),
                true,
                DigitalPassportRequirementsCheckResponse.class,
                params,
                Request.Method.POST,
                apiListener,
                apiListener);
    }

    /**
     * Installs a DefaultRetryPolicy of 60000 ms initial timeout, 0 retries and multiplier 1.0,
     * ignoring the supplied policy; with no retries the timeout is never grown, and
     * setShouldCache(false) keeps the result out of Volley's cache.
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
