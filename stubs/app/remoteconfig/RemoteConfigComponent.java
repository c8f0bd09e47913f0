// Stand-in for Firebase's RemoteConfigComponent: holds the default RemoteConfig instance of an app.
package app.remoteconfig;

import app.firebase.App;

public final class RemoteConfigComponent {
    private final App app;
    private RemoteConfig remoteConfig;

    public RemoteConfigComponent(App app) {
        this.app = app;
    }

    public synchronized RemoteConfig getDefault() {
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig(app.context);
        }
        return remoteConfig;
    }
}
