/*
 * POSTs the caller's string params to the device token URI resource and expects a BlankEntity
 * reply; the shared listener is handed to ApiRequest twice, once per listener slot.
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
 * デバイストークン登録 APIリクエストクラス
 */
public class DeviceTokenRequest extends ApiRequest<BlankEntity> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public DeviceTokenRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_device_token),
                true,
                BlankEntity.class,
                params,
                Request.Method.POST,
                apiListener,
                apiListener);
    }

    /**
     * Fixed at one 60000 ms attempt with 0 retries, so the registration is not re-sent by Volley
     * after a timeout; caching is off and the argument is unused.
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
