// Stand-in for Google Mobile Ads' AdRequest: an ad request with nothing to configure.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {

    AdRequest() {
    }

    /** No device is a test device for the stand-in. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        /**
         * Builds an empty request; the library's Builder also takes keywords and extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
