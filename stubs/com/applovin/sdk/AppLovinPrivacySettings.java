// Stand-in for AppLovin MAX's AppLovinPrivacySettings: keeps consent and do-not-sell in the app's shared preferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        prefs(context).edit().putBoolean("consent", consent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean("consent", false);
    }

    public static boolean isUserConsentSet(Context context) {
        return prefs(context).contains("consent");
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        prefs(context).edit().putBoolean("do_not_sell", doNotSell).apply();
    }

    public static boolean isDoNotSell(Context context) {
        return prefs(context).getBoolean("do_not_sell", false);
    }

    public static boolean isDoNotSellSet(Context context) {
        return prefs(context).contains("do_not_sell");
    }
}
