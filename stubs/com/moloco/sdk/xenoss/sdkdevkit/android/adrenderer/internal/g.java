// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class g {
    public static final class b {
        public static void b(kotlin.jvm.internal.r0 ref) {}
    }
}
