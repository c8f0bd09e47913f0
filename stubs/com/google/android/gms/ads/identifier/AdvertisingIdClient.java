// Stand-in for Play services' AdvertisingIdClient (play-services-ads-identifier): answers one advertising id per process and the limit-ad-tracking flag, which a test may set.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static volatile Info answer = new Info(UUID.randomUUID().toString(), false);

    /** Sets what the device answers from now on. */
    public static void setAdvertisingIdInfo(Info info) {
        answer = info;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        return answer;
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
