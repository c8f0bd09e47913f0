// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

public class h_2$b {
    public static void a(kotlin.jvm.functions.Function0 onClick, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.e target, Object position, Object offset) {}
}
