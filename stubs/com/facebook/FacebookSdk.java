// Stand-in for the Facebook SDK's FacebookSdk: application id (d_3), client token (f), advertiser-id switch (k), init (j) and the
// application context it keeps.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static volatile String d_3;
    public static volatile String f;
    public static volatile boolean advertiserIdCollectionEnabled;
    public static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void k(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }

    public static synchronized void j(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
