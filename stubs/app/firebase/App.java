// Stand-in for FirebaseApp: the named app instances and their components (Remote Config).
package app.firebase;

import android.content.Context;

import app.remoteconfig.RemoteConfigComponent;

import java.util.HashMap;
import java.util.Map;

public final class App {
    public static final Object LOCK = new Object();
    public static final Map<String, App> INSTANCES = new HashMap<>();
    public final Context context;
    public final AppOptions options;
    public final Components components = new Components();
    public boolean deleted;

    private App(Context context, AppOptions options) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.options = options;
    }

    public static App initialize(Context context, AppOptions options) {
        synchronized (LOCK) {
            if (INSTANCES.containsKey("[DEFAULT]")) {
                throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
            }
            App app = new App(context, options);
            INSTANCES.put("[DEFAULT]", app);
            return app;
        }
    }

    public static App getInstance() {
        synchronized (LOCK) {
            App app = INSTANCES.get("[DEFAULT]");
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            return app;
        }
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public final class Components {
        private RemoteConfigComponent remoteConfig;

        /**
         * Only Remote Config is served, made once per app; the library's container serves every
         * registered component.
         */
        public synchronized Object get(Class<?> type) {
            if (type == RemoteConfigComponent.class) {
                if (remoteConfig == null) {
                    remoteConfig = new RemoteConfigComponent(App.this);
                }
                return remoteConfig;
            }
            return null;
        }
    }
}
