// Stand-in for Firebase Remote Config's realtime handler: e(delay) starts listening; RemoteConfig.publish delivers updates once started.
package g9;

public final class i_2 {
    public volatile boolean started;

    public void e(long delayMillis) {
        started = true;
    }
}
