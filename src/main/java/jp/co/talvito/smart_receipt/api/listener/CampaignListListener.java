/*
 * Routes Volley results typed as CampaignListResponse through BaseApiListener to the given Handler
 * and CacheHolder.eventBus.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.CampaignListResponse;

public class CampaignListListener extends BaseApiListener<CampaignListResponse> {

    /**
     * コンストラクター
     */
    public CampaignListListener(Handler handler) {

        super(handler);
    }
}
