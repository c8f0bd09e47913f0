// Stand-in for Google Measurement's service context (its shrunk interface): what a measurement component reads from
// its host.
package app.dispatch;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

import dispatcher.Dispatcher;

public interface ServiceContext {
    Dispatcher getDispatcher();

    DeviceAttributes getDeviceAttributes();

    CallState getCallState();

    Context getApplicationContext();

    Clock getSystemClock();
}
