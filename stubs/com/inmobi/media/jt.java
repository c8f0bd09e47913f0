// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class jt {
    public static boolean a(android.view.View view, android.view.MotionEvent event) { return false; }
}
