// Stand-in for AppMetrica's obfuscated UI mode reader.
package io.appmetrica.analytics.impl;

import android.app.UiModeManager;

public final class a8_2 {
    public static Object a(UiModeManager manager) { return manager.getCurrentModeType(); }
}
