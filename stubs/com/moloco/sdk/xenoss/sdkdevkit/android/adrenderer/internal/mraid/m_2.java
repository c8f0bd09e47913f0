// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

public class m_2 {
    public static void a(kotlin.jvm.functions.Function0 action, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2 target, String value) {}
}
