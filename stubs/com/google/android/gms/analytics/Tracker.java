// Stand-in for Google Analytics v4's Tracker: hits are logged, nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs the hit; the real Tracker dispatches it to Google Analytics.
        Log.d("Tracker", "screen=" + screenName + " hit=" + hit);
    }
}
