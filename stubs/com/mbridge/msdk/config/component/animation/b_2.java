// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.mbridge.msdk.config.component.animation;

public class b_2 {
    public static void b(android.graphics.drawable.GradientDrawable drawable, android.animation.ValueAnimator animation) {}
    public static void e(android.widget.TextView view, android.animation.ValueAnimator animation) {}
    public static void d(android.widget.ImageView view, android.animation.ValueAnimator animation) {}
    public static void c(android.view.View view, android.animation.ValueAnimator animation) {}
}
