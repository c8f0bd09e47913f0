// Stand-in for AppsFlyer's AppsFlyerLib: keeps its settings, records logged events and answers start and logEvent with onSuccess (start with onError while startError is set).
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public String devKey;
    public String customerUserId;
    public boolean debugLog;
    public boolean advertisingIdentifiersDisabled;
    public boolean started;
    public int startError;
    public final List<String> eventNames = new ArrayList<>();
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The conversion listener and context are ignored here, while real AppsFlyer sends install
     * conversion data to that listener.
     */
    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (key == null || key.isEmpty()) {
            if (listener != null) {
                listener.onError(41, "No dev key");
            }
            return;
        }
        if (startError != 0) {
            if (listener != null) {
                listener.onError(startError, "Start failed");
            }
            return;
        }
        devKey = key;
        started = true;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Events are only recorded here, with the value map copied and null stored as an empty map.
     * onSuccess follows at once, and nothing is sent to AppsFlyer's servers as it is in the real
     * SDK.
     */
    public synchronized void logEvent(Context context, String name, Map<String, Object> values,
            AppsFlyerRequestListener listener) {
        eventNames.add(name);
        eventValues.add(values == null ? new HashMap<>() : new HashMap<>(values));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** A random id made on first use and kept in the app's preferences, as the real one is. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", 0);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public void setDisableAdvertisingIdentifiers(boolean disabled) {
        advertisingIdentifiersDisabled = disabled;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }
}
