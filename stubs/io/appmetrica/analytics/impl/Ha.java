// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.appmetrica.analytics.impl;

public class Ha {
    public static void a(Ha target, int value) {}
}
