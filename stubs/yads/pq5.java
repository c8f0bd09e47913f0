// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class pq5 {
    public static void a(android.view.animation.Animation first, android.view.animation.Animation second, android.view.View view, android.view.MotionEvent event) {}
}
