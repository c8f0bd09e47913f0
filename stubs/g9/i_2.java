// Stand-in for Firebase Remote Config's realtime handler: e(delay) starts listening; RemoteConfig.publish delivers updates once started.
package g9;

public final class i_2 {
    public volatile boolean started;

    public i_2() {}

    public i_2(s7.g app, z8.d installations, g g, c_2 storage, android.content.Context context,
            java.util.Set<Object> listeners, app.analytics.k_2 settings, java.util.concurrent.ScheduledExecutorService executor) {}

    public void e(long delayMillis) {
        started = true;
    }
}
