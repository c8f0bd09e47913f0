// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class e {
    public static void a(e target, int count, androidx.core.graphics.Insets insets) {}
    public static void a(e target, kotlin.jvm.functions.Function0 action) {}
}
