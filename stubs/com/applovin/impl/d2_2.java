// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.impl;

public class d2_2 {
    public static boolean F(android.view.MotionEvent event, android.view.View view) { return false; }
}
