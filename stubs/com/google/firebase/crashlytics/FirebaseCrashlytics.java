// Stand-in for Firebase Crashlytics: keeps the user id, reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        // Only kept in memory; the real call attaches it to crash reports.
        this.userId = userId;
    }
}
