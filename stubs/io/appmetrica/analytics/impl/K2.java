// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.appmetrica.analytics.impl;

public class K2 {
    public static Object c(android.app.ActivityManager manager) { return manager.getMemoryClass(); }

    public static Object b(s2_2 target, android.app.usage.UsageStatsManager manager) { return null; }
}
