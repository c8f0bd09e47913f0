// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

public class l_2 {
    public static final class b {
        public static final class a {
            public static void a(android.view.View view, l_2 target) {}
        }
    }
}
