/*
 * Handles ad load results. On success it attaches the AdView to its container if it has no parent
 * yet and passes the banner height in pixels to the list fragment; on failure it only logs the
 * error message.
 */
package app.modal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.sync2.AppUtils;
import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * 広告の読み込み結果を受け取るリスナー
 */
public class AdLoadListener extends AdListener {
    public final AdContainer adContainer;
    public final MainActivity activity;

    public AdLoadListener(AdContainer adContainer, MainActivity activity) {
        this.adContainer = adContainer;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // ViewGroup rejects a child that already has a parent, so a second successful load must
        // not add the view again.
        if (adContainer.adView.getParent() == null) {
            adContainer.adLayout.addView( adContainer.adView);
        }
        int adHeight = adContainer.adView.getAdSize().getHeightInPixels(activity.getApplicationContext());

        // ListFragmentに広告の高さを通知
        adContainer.listFragment.setListViewHeight(adHeight);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        super.onAdFailedToLoad(errorCode);
        AppUtils.logDebug("onAdFailedToLoad:" + errorCode.getMessage());
    }
}
