// Stand-in for Google Mobile Ads' AdListener: callbacks of an ad view's load.
package com.google.android.gms.ads;

/**
 * Only load callbacks here; the library's AdListener also has click, open, close and impression
 * ones.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
