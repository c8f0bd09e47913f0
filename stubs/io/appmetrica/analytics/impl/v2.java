// Stand-in for AppMetrica's obfuscated throwable filter.
package io.appmetrica.analytics.impl;

public final class v2 {
    public static boolean a(Throwable throwable) { return throwable != null; }
}
