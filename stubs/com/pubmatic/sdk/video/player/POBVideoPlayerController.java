// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.pubmatic.sdk.video.player;

public class POBVideoPlayerController {
    public static boolean b(android.view.MotionEvent event, android.view.View view) { return false; }
}
