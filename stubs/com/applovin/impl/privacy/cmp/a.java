// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl.privacy.cmp;

public class a {
    public static void f(com.applovin.impl.m0_2 value, a_2 listener, a target, com.google.android.ump.FormError error) {}

    public static class a_2 {}
}
