// Stand-in for Play services' availability check: services are always available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static final int SUCCESS = 0;

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, unlike the real check, which reports missing or outdated Play services.
        return SUCCESS;
    }

    /** No dialog for SUCCESS; otherwise a plain dialog naming the error code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
