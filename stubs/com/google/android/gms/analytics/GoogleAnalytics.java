// Stand-in for Google Analytics v4's GoogleAnalytics: hands out trackers that record nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** @param configResId the tracker configuration (an xml resource) */
    public Tracker newTracker(int configResId) {
        // The configuration resource is ignored, unlike the real method.
        return new Tracker();
    }
}
