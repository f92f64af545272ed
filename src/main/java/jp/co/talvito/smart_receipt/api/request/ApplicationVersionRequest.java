/*
 * Fetches application version data as ApplicationVersionEntity from the version URI resource with
 * "1" appended directly, passing false as the third argument as ContentsRequest does; what that
 * flag controls is decided inside ApiRequest.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.ApplicationVersionEntity;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * アプリバージョン取得APIリクエストクラス
 */
public class ApplicationVersionRequest extends ApiRequest<ApplicationVersionEntity> {

    public ApplicationVersionRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
              context.getString(R.string.api_uri_application_version) + "1",
              false,
              ApplicationVersionEntity.class,
              params,
              apiListener,
              apiListener);
    }

    /**
     * Uses a short 5000 ms timeout with 0 retries, so a slow server fails after one 5 second
     * attempt; the argument is ignored and caching is off.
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
