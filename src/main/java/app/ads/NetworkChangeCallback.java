/*
 * Reacts to network availability and capability changes by scheduling a delayed delivery task on
 * GrsAnalytics2's executor. The timestamp in GrsAnalytics2.lastDeliveryMillis throttles how often
 * this can happen.
 */
package app.ads;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import app.tasks.TaskRunnable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback

{
    // Schedules a delivery attempt at most once every two seconds.
    public static void scheduleRefresh() {
        long recent = SystemClock.elapsedRealtime();
        AtomicLong lastDelivery = GrsAnalytics2.lastDeliveryMillis;
        long old = lastDelivery.get();
        // compareAndSet lets only one of several racing callbacks claim the slot. For example,
        // with the last value at 10000, a call at 11500 is skipped, while one at 12000 schedules a
        // task that runs 2 s later.
        if (recent - old >= 2000 && lastDelivery.compareAndSet(old, recent)) {
            GrsAnalytics2.executor.schedule(new TaskRunnable(16), 2, TimeUnit.SECONDS);
        }
    }

    public final void onAvailable(Network network) {
        scheduleRefresh();
    }

    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        scheduleRefresh();
    }
}
