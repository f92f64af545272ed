/*
 * Builds the logout request, whose reply is mapped to BlankEntity. It uses the shorter ApiRequest
 * constructor, with no boolean flag and no params. Its retry-policy override gives one uncached
 * attempt with a 60-second timeout.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.BlankEntity;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * ログアウトリクエスト
 *
 */
public class LogoutRequest extends ApiRequest<BlankEntity> {
    /**
     * The one listener receives both the success and the error callbacks that ApiRequest takes.
     */
    public LogoutRequest(Context ctx, BaseApiListener listener) {
        super(ctx, ctx.getString(R.string.api_uri_logout), BlankEntity.class, listener, listener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {

        // Any policy passed in is replaced. 60000 ms and 0 retries allow exactly one try.
        RetryPolicy policy = new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // キャッシュさせない
        setShouldCache(false);
        // override
        return super.setRetryPolicy(policy);
    }
}
