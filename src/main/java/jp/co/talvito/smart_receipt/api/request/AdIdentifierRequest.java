/*
 * Builds a POST to the member ad-identifier endpoint, its URI read from a string resource and its
 * reply parsed as BlankEntity; the caller's params go to ApiRequest and one listener fills both
 * listener slots.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.BlankEntity;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * ad-identifier APIリクエストクラス
 */
public class AdIdentifierRequest extends ApiRequest<BlankEntity> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public AdIdentifierRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_member_ad_identifier),
                true,
                BlankEntity.class,
                params,
                Request.Method.POST,
                apiListener,
                apiListener);
    }

    /**
     * Discards the policy passed in: 60000 ms timeout and 0 retries, so exactly one attempt, with
     * the 1.0 multiplier unused; caching is switched off before the policy is stored.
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
