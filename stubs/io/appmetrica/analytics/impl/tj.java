// Stand-in for AppMetrica's obfuscated display metrics reader.
package io.appmetrica.analytics.impl;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class tj {
    public static Object a(WindowManager manager) { return a(manager.getDefaultDisplay()); }

    public static Object a(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }
}
