// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.google.android.exoplayer2.ui;

public class DefaultTimeBar {
    public static void a(DefaultTimeBar bar, android.animation.ValueAnimator animation) {}
}
