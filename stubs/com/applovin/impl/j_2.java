// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl;

public class j_2 {
    public static void a(j_2 target, b_2 value, String first, String second) {}

    public static class b_2 {}
}
