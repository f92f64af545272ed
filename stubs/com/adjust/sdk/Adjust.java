// Stand-in for the Adjust attribution SDK: remembers its configuration and whether the app is resumed; sends nothing.
package com.adjust.sdk;

public class Adjust {

    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
