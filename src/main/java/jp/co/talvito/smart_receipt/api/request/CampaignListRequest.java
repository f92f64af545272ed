/*
 * Requests the campaign list from the resource URI, forwarding the caller's params without an
 * explicit HTTP method and parsing into CampaignListResponse; one listener serves as both
 * listeners ApiRequest takes.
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
 * キャンペーン一覧取得 APIリクエストクラス
 */
public class CampaignListRequest extends ApiRequest<CampaignListResponse> {

    /**
     * コンストラクタ
     *
     * @param context      コンテキスト
     * @param apiListener  API通信リスナ
     * @param params       パラメータ
     */
    public CampaignListRequest(Context context, BaseApiListener apiListener, Map<String, String> params) {
        super(context,
                context.getString(R.string.api_uri_campaign_list),
                true,
                CampaignListResponse.class,
                params,
                apiListener,
                apiListener);
    }

    /**
     * Replaces whatever policy is supplied with one 60000 ms attempt and no retries;
     * setShouldCache(false) stops Volley from answering this request from its response cache.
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
