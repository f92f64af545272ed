/*
 * Handles the close button of the campaign list: it sends an analytics tap event labelled as a
 * campaign list close, then asks MainActivity to close the modal view, passing false.
 */
package app.modal;

import android.view.View;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * 「閉じる」ボタンを押下したときに実行される処理
 */
public class CampaignCloseListener implements View.OnClickListener {
    public final CampaignListView fragment;

    public CampaignCloseListener(CampaignListView fragment) {
        this.fragment = fragment;
    }

    /**
     * Both calls cast the view's context to MainActivity, so the list must be hosted there.
     */
    @Override
    public void onClick(View v) {
        // Google Analyticsイベント発行処理
        ((MainActivity) fragment.getContext()).sendGoogleAnalyticsEvent(fragment.getContext().getString(R.string.ga_category_receipt),
                fragment.getContext().getString(R.string.ga_action_tap),
                fragment.getContext().getString(R.string.ga_label_campaign_list_close));

        ((MainActivity) fragment.getContext()).closeModalView(false);
    }
}
