/*
 * POSTs Map<String, Object> params to the individual promotion receipt use URI resource and parses
 * IndividualPromotionReceiptUseResponse; the same listener occupies both listener arguments, and
 * object-valued params are left to ApiRequest to encode.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.IndividualPromotionReceiptUseResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * 個人プロモーションレシート利用 APIリクエストクラス
 */
public class IndividualPromotionReceiptUseRequest extends ApiRequest<IndividualPromotionReceiptUseResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public IndividualPromotionReceiptUseRequest(Context context, BaseApiListener apiListener, Map<String, Object> params) {
        super(context,
                context.getString(R.string.api_uri_individual_promotion_receipt_use),
                true,
                IndividualPromotionReceiptUseResponse.class,
                params,
                Request.Method.POST,
                apiListener,
                apiListener);
    }

    /**
     * Ignores its argument and applies one 60000 ms attempt with 0 retries, so a timed-out POST is
     * reported rather than re-sent; setShouldCache(false) makes each dispatch skip Volley's cache.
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
