// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ironsource;

public class Fe {
    public static void m(Fe target, kotlin.jvm.internal.r0 ref, android.content.Context context, qe_2 value) {}

    public static void g(Fe target, android.content.Context context, ze_2 value, Fe$b callback) {}
}
