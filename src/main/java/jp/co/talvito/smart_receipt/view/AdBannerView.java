/*
 * Builds a RelativeLayout ad banner meant for use as a list row, using the Google Mobile Ads
 * AdManagerAdView. The constructor inflates the component layout into this view and adds a new ad
 * view to the adview frame. It sizes the ad by banner type, hides the hide button and requests an
 * ad right away. The container becomes visible only when the view is attached to a window. When
 * the develop_mode boolean resource is true, a fixed ad unit id replaces the one passed in.
 */
package jp.co.talvito.smart_receipt.view;

import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Arrays;

import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * コンポーネントカスタム広告表示.
 *
 * <pre>
 * レイアウトはcomponent_custom_adview.xmlを参照.
 * 生成時Activityと広告タイプを指定する.
 * 広告タイプはENUMで定義
 * 表示開始はattachedToWindowのタイミングで行う.
 * </pre>
 */
public class AdBannerView extends RelativeLayout {

    /**
     * Ad banner type.
     */
    public enum AdBannerType {

        /** 320x50 / 300x250. */
        WIDE, RECT
    }

    /**
     * Builds the ad banner view.
     * MainActivityを指定する.
     *
     * @param activity the activity
     * @param type the type
     * @param adUnitId the ad unit id
     */
    public AdBannerView(final MainActivity activity, final AdBannerType type, final String adUnitId) {
        super(activity);

        // コンポーネント追加
        container = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.component_custom_adview, this);
        // inflate with a non-null root attaches the layout to that root and returns it, so
        // container is this view itself; AbsListView params let the banner sit directly in a
        // ListView.
        container.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // adview hide button
        hideButton = container.findViewById(R.id.adview_hide_button);

        // Google Adsへの対応
        RelativeLayout adFrame = container.findViewById(R.id.adview);

        // Built from the application context rather than the activity, while the activity is still
        // used for resources and the toast.
        adView = new AdManagerAdView(activity.getApplicationContext());

        // A starting size only; the type switch below replaces it with 320x50 for WIDE or 300x250
        // for RECT.
        adView.setAdSizes(AdSize.BANNER);
        if (activity.getResources().getBoolean(R.bool.develop_mode)) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        } else {
            adView.setAdUnitId(adUnitId);
        }
        // The ad view is added before its final size is set, which setAdSizes allows.
        adFrame.addView(adView);

        // 広告のタイプごとに広告のサイズ変更
        switch (type) {
            case WIDE:
                adView.setAdSizes(new AdSize(320, 50));
                break;
            case RECT:
                adView.setAdSizes(new AdSize(300, 250));
                break;
            default:
                break;
        }

        // 非表示ボタンは表示しない
        hideButton.setVisibility(GONE);

        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB"));
        
        AdRequest adRequest = new AdRequest.Builder().build();
        
        // The toast is only a visible hint that the running device counts as a test device for
        // this request.
        if(adRequest.isTestDevice(activity)){
            String toastString = "this is TestDevice";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(activity, toastString, duration);
            toast.show();
        }
        // Loading starts in the constructor, before the view is attached, so the request can be
        // under way while the container is still not shown.
        adView.loadAd(adRequest);
    }

    /**
     * Visibility is switched on here, after attachment, independently of whether the ad has
     * finished loading.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 広告を表示させる
        container.setVisibility(VISIBLE);
    }

    /** コンテナ View. */
    public RelativeLayout container;

    /** AdView. */
    public AdManagerAdView adView;

    /** hide button. */
    public ImageButton hideButton;
}
