// Stand-in for AppMetrica's obfuscated user state reader.
package io.appmetrica.analytics.impl;

import android.os.UserManager;

public final class ro {
    public static Object a(UserManager manager) { return manager.isUserUnlocked(); }
}
