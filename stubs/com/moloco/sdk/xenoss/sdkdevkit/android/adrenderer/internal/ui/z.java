// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class z {
    public static void a(android.view.View view, int count, androidx.core.graphics.Insets insets) {}
}
