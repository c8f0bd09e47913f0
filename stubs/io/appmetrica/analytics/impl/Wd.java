// Stand-in for AppMetrica's obfuscated converter of raw values.
package io.appmetrica.analytics.impl;

public final class Wd {
    public static Al a(J0 source) { return new Al(source); }

    public static Al b(J0 source) { return new Al(source); }
}
