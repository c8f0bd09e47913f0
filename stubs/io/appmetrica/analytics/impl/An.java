// Stand-in for AppMetrica's obfuscated activity display reader.
package io.appmetrica.analytics.impl;

import android.app.Activity;

public final class An {
    public static Object b(Activity activity) { return activity.getWindowManager().getDefaultDisplay(); }
}
