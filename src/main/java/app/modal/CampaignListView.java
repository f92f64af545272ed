/*
 * Shows the campaigns of one store in a list inside a modal view, with pull-to-refresh, a close
 * button and a tap action that opens a campaign detail page. The constructor renders the list it
 * is given. A fresh fetch runs only through reloadCampaignList, which asks the campaign sync
 * object from ServiceLocator to request data for storeId. On a result code of 0 or 2 it re-reads
 * the store's campaigns and redraws through showCampaigns and setCampaignList. Each redraw builds
 * a new adapter, sets the information text and sizes the ListView to the sum of its measured rows.
 * That height is never less than the fragment height reported by MainActivity, so the hosting
 * context must be a MainActivity.
 */
package app.modal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;
import app.list.CampaignListAdapter;
import app.model.CampaignVo;
import app.sync.CampaignApplicationSync;
import app.sync2.AppUtils;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * Implements AnimationListener, but none of the three callbacks changes any state.
 */
public class CampaignListView extends LinearLayout implements Animation.AnimationListener {
    /**
     * Store whose campaigns are shown; every refresh request and re-read uses it.
     */
    public String storeId;
    public List<CampaignVo> campaigns;
    /**
     * Measured height of each row, divider included except on the last row, rebuilt on every
     * setCampaignList call.
     */
    public List<Integer> itemHeights;

    public TextView informationText;
    public ListView campaignListView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Stays null until the first refresh; after that it holds the sync object looked up for the
     * campaign endpoint.
     */
    public CampaignApplicationSync campaignController;


    //constructor
    public CampaignListView(Context $context, String $storeId, List<CampaignVo> $campaigns) {
        super($context);

        storeId = $storeId;
        campaigns = $campaigns;

        AppUtils.logDebug("start");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children findable through findViewById below.
        inflater.inflate(R.layout.component_campaign_list,this,true);

        informationText = (TextView)findViewById(R.id.campaign_information);
        campaignListView = (ListView) findViewById(R.id.campaign_list);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.campaign_list_swipe_refresh_layout);
        // The listener gets this view so a pull gesture can reach back into it.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        ImageView button= (ImageView)findViewById(R.id.dialog_header_close_button);
        button.setBackgroundColor(getResources().getColor(R.color.AppBackTransparent));
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new CampaignCloseListener(this));

        // The first render uses the list passed in; no network request is made during
        // construction.
        setCampaignList(campaigns);

        ((BaseActivity) getContext()).sendGoogleAnalyticsScreenName(getContext().getString(R.string.ga_screen_id_receipt_campaign));
    }

    /**
     * Turns the spinner off at once, so no spinner shows while the request is pending.
     */
    private void getCampaignListData() {
        AppUtils.logDebug("start");
        refreshLayout.setRefreshing(false);

        campaignController = (CampaignApplicationSync) ServiceLocator.getInstance().getLogic(ApiEndpoint.CAMPAIGN_APPLICATION);

        // Each call replaces the controller's listener, so only the latest view gets the result.
        campaignController.listener = new AbstractApiHandler.LogicEndListener(){
            @Override
            public void onLogicEnd(int $resultCode, Object $responseVo) {
                // Only result codes 0 and 2 redraw the list; any other code leaves the current
                // rows on screen.
                if (0 == $resultCode || 2 == $resultCode) {
                    // Rows are re-read from the controller by storeId; the response object passed
                    // to the callback is not used.
                    List<CampaignVo> campaigns = campaignController.findCampaignsByReceipt(storeId);
                    showCampaigns(CampaignListView.this, campaigns);
                }
            }
        };

        // The request is sent only after the listener is set, so a quick reply is still handled.
        campaignController.request(storeId);
    }

    private void setCampaignList(List<CampaignVo> $campaigns) {
        CampaignListAdapter campaignAdapter;
        // A new adapter is built on each call and replaces the old one.
        campaignAdapter = new CampaignListAdapter(getContext(), R.layout.component_campaign_list_item, $campaigns);

        campaignListView.setAdapter(campaignAdapter);
        campaignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((BaseActivity) getContext()).sendGoogleAnalyticsEvent(getContext().getString(R.string.ga_category_receipt),
                        getContext().getString(R.string.ga_action_tap),
                        getContext().getString(R.string.ga_label_campaign_list_detail));

                StringBuffer sb = new StringBuffer();

                sb.append(getContext().getString(R.string.web_address));
                sb.append(getContext().getString(R.string.url_campaign_detail));
                // The URL is web_address, then url_campaign_detail, then the campaignId of the row
                // at the tapped position in the same list the adapter holds.
                sb.append($campaigns.get(i).campaignId);

                ((MainActivity) getContext()).showCampaignDetailModalWindow(sb.toString());
            }
        });

        // An empty list switches the header text to the no-campaign message.
        setInformation($campaigns.size());

        //高さ変更
        final ListAdapter listAdapter = campaignListView.getAdapter();
        final int dividerHeight = campaignListView.getDividerHeight();

        // Sizing is skipped when the ListView reports no adapter.
        if (listAdapter == null) return;

        // Both branches leave itemHeights as a new empty list, so heights from an earlier render
        // are dropped.
        if (itemHeights != null && itemHeights.size() == listAdapter.getCount()){
            itemHeights = null;
            itemHeights = new ArrayList<>();
        } else {
            itemHeights = new ArrayList<>();
        }

        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A fresh row view is built with no convertView and measured UNSPECIFIED, which gives
            // its natural height.
            View view = listAdapter.getView(i, null, campaignListView);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            // 最後のアイテムを除いて区切り線の高さを足す
            if (i != count - 1) {
                height += dividerHeight;
            }
            itemHeights.add(height);
        }

        int viewHeight = 0;

        for(int height : itemHeights){
            viewHeight += height;
        }

        ViewGroup.LayoutParams params = campaignListView.getLayoutParams();
        params.height = viewHeight;

        // The fragment height acts as a floor: a 304 px list in an 800 px fragment is stretched to
        // 800.
        int windowHeight = ((MainActivity)getContext()).getMFragmentHeight();

        if(params.height < windowHeight){
            params.height = windowHeight;
        }

        campaignListView.setLayoutParams(params);
    }

    /**
     * Static entry point that lets outside code start a fetch for the given view.
     */
    public static void reloadCampaignList(CampaignListView $this){
        $this.getCampaignListData();
    }

    /**
     * Static entry point used by the fetch callback to redraw with new rows.
     */
    public static void showCampaigns(CampaignListView $this, List<CampaignVo> $campaigns){
        $this.setCampaignList($campaigns);
    }

    private void setInformation(int size){
        if(size != 0){
            informationText.setText(getContext().getString(R.string.campaign_information));
        }else{
            informationText.setText(getContext().getString(R.string.campaign_information_no_campaign));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Both branches are empty, so the end of an animation has no effect.
        if (getVisibility() == View.VISIBLE) {

        } else {

        }
    }
}
