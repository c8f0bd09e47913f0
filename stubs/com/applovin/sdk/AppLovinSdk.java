// Stand-in for AppLovin MAX's AppLovinSdk: one instance per process, initialize() reports a configuration on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private AppLovinSdkInitializationConfiguration initConfiguration;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    /**
     * The configuration is not checked, and initialization always succeeds on the next main-looper
     * turn; the real SDK contacts AppLovin's servers first.
     */
    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initConfiguration = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configuration == null) configuration = new AppLovinSdkConfiguration();
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }
}
