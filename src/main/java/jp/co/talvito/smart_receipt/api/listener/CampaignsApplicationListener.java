/*
 * Parses to the same CampaignListResponse as CampaignListListener and relies on the same
 * BaseApiListener routing to its Handler.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import jp.co.talvito.smart_receipt.api.entity.CampaignListResponse;

public class CampaignsApplicationListener extends BaseApiListener<CampaignListResponse> {

    /**
     * コンストラクター
     */
    public CampaignsApplicationListener(Handler handler) {

        super(handler);
    }
}
