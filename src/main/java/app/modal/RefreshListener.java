/*
 * Swipe-refresh handler that shows the spinner on the campaign list's refresh layout and reloads
 * the list through CampaignListView.reloadCampaignList.
 */
package app.modal;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * スワイプ更新時に呼ばれるリスナー
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CampaignListView fragment;

    public RefreshListener(CampaignListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        CampaignListView.reloadCampaignList(fragment);
    }
}
