// Stand-in for AppMetrica's obfuscated SIM info reader.
package io.appmetrica.analytics.impl;

import android.telephony.SubscriptionManager;

public final class Ol {
    public static Object b(SubscriptionManager manager) { return manager.getActiveSubscriptionInfoList(); }
}
