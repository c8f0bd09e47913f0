// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

public class b_2 {
    public static void a(androidx.compose.runtime.MutableState state, kotlin.jvm.functions.Function0 action) {}
}
