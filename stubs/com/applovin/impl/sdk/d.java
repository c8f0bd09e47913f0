// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl.sdk;

public class d {
    public static void b(d target, java.io.File file, c_2 value, a callback) {}

    public static class c_2 {}

    public static class a {}
}
