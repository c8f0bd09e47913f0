// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class rs {
    public static void a(kotlin.jvm.functions.Function2 function, android.view.GestureDetector detector, android.view.View view, android.view.MotionEvent event) {}
    public static void b(w21 holder, uv view, android.view.View child) {}
}
