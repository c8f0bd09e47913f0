// Stand-in for Chartboost's obfuscated hm supplier; returns no value.
package com.chartboost.sdk.impl;

public final class hm {
    public static Object a() { return null; }
}
