// Stand-in for Google Ad Manager's AdManagerAdView (see BaseAdView); the first size given is shown.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // Only the first size is used, unlike Ad Manager, where any of the given sizes may be
        // served.
        setAdSize(adSizes[0]);
    }
}
