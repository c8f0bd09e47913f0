// Stand-in for Firebase Remote Config's setConfigSettings callable (kind 4): stores timeout (a) and minimum interval (b).
package androidx.media3.datasource;

import app.remoteconfig.RemoteConfig;

import java.util.concurrent.Callable;

public final class c_2 implements Callable<Void> {
    private final RemoteConfig remoteConfig;
    private final com.google.android.gms.internal.ads.j1_2 settings;

    public c_2(int kind, RemoteConfig remoteConfig, com.google.android.gms.internal.ads.j1_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.setConfigSettings(settings.a, settings.b);
        return null;
    }
}
