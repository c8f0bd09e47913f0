// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

public class D {
    public static void a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g player, app.media.MediaRequest request, androidx.compose.runtime.MutableState progress, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState muted, androidx.compose.runtime.MutableState playing, androidx.compose.runtime.MutableState width, androidx.compose.runtime.MutableState height, androidx.compose.runtime.DisposableEffectScope scope) {}
}
