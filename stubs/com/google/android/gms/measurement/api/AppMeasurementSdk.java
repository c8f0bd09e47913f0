// Stand-in for Firebase measurement's AppMeasurementSdk: keeps the event listeners registered with a.
package com.google.android.gms.measurement.api;

import java.util.ArrayList;
import java.util.List;

public final class AppMeasurementSdk {
    public final List<Object> listeners = new ArrayList<>();

    public void a(Object listener) {
        listeners.add(listener);
    }
}
