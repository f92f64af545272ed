/*
 * Sizes and requests the banner on the first global layout pass of the ad container, with the
 * adInitialized flag making later passes do nothing. The layout width in pixels is converted to dp
 * and given to the anchored adaptive banner size. The ad is then loaded and an AdLoadListener
 * attached to it.
 */
package app.modal;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import jp.co.talvito.smart_receipt.activity.MainActivity;

/**
 * 広告のサイズ決定と広告の読み込みとロードリスナーの登録を行う
 */
public class AdSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdContainer adContainer;
    public final MainActivity activity;

    public AdSizeLayoutListener(AdContainer adContainer, MainActivity activity) {
        this.adContainer = adContainer;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so the flag is set first to request the ad
        // only once.
        if (!adContainer.adInitialized) {
            adContainer.adInitialized = true;
            // 広告表示のためAdView設定
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            final float density = outMetrics.density;
            float adWidthPixels = adContainer.adLayout.getWidth(); // 幅が0の場合は画面幅を使う
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // Dividing by density turns pixels into dp; for example 1080 px at density 3.0 gives
            // 360.
            final int adWidth = (int) (adWidthPixels / density);

            adContainer.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(),adWidth));
            // Empties the container before the request; AdLoadListener puts adView back in once an
            // ad has loaded.
            adContainer.adLayout.removeAllViews();
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.adView.loadAd(adRequest);
            adContainer.adView.setAdListener(new AdLoadListener(adContainer, activity));
        }
    }
}
