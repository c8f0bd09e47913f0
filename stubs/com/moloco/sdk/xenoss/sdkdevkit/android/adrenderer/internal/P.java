// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class P {
    public static final class b {
        public static void a(P target, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.x source, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2 value) {}
    }
}
