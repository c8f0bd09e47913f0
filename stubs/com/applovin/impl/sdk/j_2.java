// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.impl.sdk;

public class j_2 {
    public interface a {}

    public static void b(a target, int value) {}
}
