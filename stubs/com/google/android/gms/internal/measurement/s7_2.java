// Stand-in for Firebase Analytics' logEvent call: records the event name and a copy of its parameters.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class s7_2 implements Runnable {
    private final z7_2 client;
    private final String name;
    private final Bundle params;

    public s7_2(z7_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        client.eventNames.add(name);
        client.eventParams.add(new Bundle(params));
    }
}
