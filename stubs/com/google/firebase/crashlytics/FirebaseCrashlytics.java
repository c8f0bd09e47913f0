// Stand-in for Firebase Crashlytics: keeps the collection flag, custom keys and recorded exceptions.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public boolean collectionEnabled;
    public final Map<String, String> customKeys = new HashMap<>();
    public final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * Keeps the exception in memory, unlike Crashlytics, which sends it as a non-fatal report.
     */
    public synchronized void recordException(Throwable throwable) {
        if (throwable != null) {
            recorded.add(throwable);
        }
    }
}
