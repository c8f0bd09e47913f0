// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class a {
    public static void a(kotlin.jvm.functions.Function1 callback, String value) {}
}
