// Stand-in for Google Mobile Ads' RequestConfiguration: its builder holds the test device ids it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        /**
         * Only keeps a copy of the ids; unlike the real builder there is no build() to apply them.
         */
        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }
    }
}
