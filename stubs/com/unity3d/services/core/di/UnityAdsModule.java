// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.unity3d.services.core.di;

public class UnityAdsModule {
    public static Object a(android.content.Context context) { return null; }
    public static Object d(android.content.Context context) { return null; }
    public static void c(android.content.Context context, String value) {}
}
