// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class w {
    public static final class a {
        public static void a(android.view.View view, c0 target) {}
    }
}
