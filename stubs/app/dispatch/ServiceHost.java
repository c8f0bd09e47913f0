// Stand-in for Google Measurement's service host: holds what its components read.
package app.dispatch;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

import dispatcher.Dispatcher;

public class ServiceHost {
    public Dispatcher dispatcher;
    public DeviceAttributes deviceAttributes;
    public CallState callState;
    public Context applicationContext;
    public Clock systemClock;

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
