/*
 * Sends a campaign application for one campaign, whose id is appended directly to the base URI
 * resource, and parses the reply as CampaignListResponse. Two constructors differ only in whether
 * params reach ApiRequest; the one-id form passes null.
 */
package jp.co.talvito.smart_receipt.api.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.ApiRequest;
import jp.co.talvito.smart_receipt.api.entity.CampaignListResponse;
import jp.co.talvito.smart_receipt.api.listener.BaseApiListener;

/**
 * キャンペーン応募 APIリクエストクラス
 */
public class CampaignsApplicationRequest extends ApiRequest<CampaignListResponse> {

    /**
     * String concatenation means a null campId becomes the text "null" in the path and an empty
     * one leaves the bare base URI.
     */
    public CampaignsApplicationRequest(Context context, BaseApiListener apiListener, String campId) {
        super(context,
                context.getString(R.string.api_uri_campaigns_application) + campId,
                true,
                CampaignListResponse.class,
                null,
                apiListener,
                apiListener);
    }

    public CampaignsApplicationRequest(Context context, BaseApiListener apiListener, String campId, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_campaigns_application) + campId,
                true,
                CampaignListResponse.class,
                params,
                apiListener,
                apiListener
        );
    }

    /**
     * Fixed policy: one 60 second attempt, no retries, no caching, regardless of the argument.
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
