// Stand-in for Firebase Analytics' setUserId call.
package com.google.android.gms.internal.measurement;

public final class n7_2 implements Runnable {
    private final z7_2 client;
    private final String userId;

    public n7_2(z7_2 client, String userId, int kind) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public void run() {
        client.userId = userId;
    }
}
