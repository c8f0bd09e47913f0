// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class J {
    public static void a(kotlin.jvm.functions.Function1 callback, androidx.compose.runtime.MutableState state, com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.c_2 value) {}
}
