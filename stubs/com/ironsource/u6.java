// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ironsource;

public class u6 {
    public static Object b(long value, u6 target) { return null; }
}
