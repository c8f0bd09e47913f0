// Stand-in for Firebase Analytics' setAnalyticsCollectionEnabled call.
package com.google.android.gms.internal.measurement;

public final class o7_2 implements Runnable {
    private final z7_2 client;
    private final Boolean enabled;

    public o7_2(z7_2 client, Boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        client.collectionEnabled = enabled;
    }
}
