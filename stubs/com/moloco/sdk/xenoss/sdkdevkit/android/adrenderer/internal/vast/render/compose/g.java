// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

public class g {
    public static void a(kotlin.jvm.functions.Function0 onClick, g target, com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.f first, com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.f second) {}
}
