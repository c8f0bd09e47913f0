// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl;

public class s1_2 {
    public static void e(s1_2 target, String first, String second, Throwable error) {}
}
