// Stand-in for Firebase Analytics' measurement client (zzdf): runs queued calls in order and keeps what it was given.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class z7_2 {
    public final List<String> eventNames = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public final Bundle consent = new Bundle();
    public String userId;
    public Boolean collectionEnabled;
    public final String appInstanceId = java.util.UUID.randomUUID().toString().replace("-", "");

    public synchronized void c(Runnable call) {
        call.run();
    }
}
