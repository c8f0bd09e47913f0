// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class cd1 {
    public static void a(xc1 source, w52 options, je1 key, cd1 target, uv view, Object value) {}
    public static void a(cd1 target, java.util.ArrayList items, je1 key, dv0 source, w52 options, int value) {}
    public static void a(java.util.List items, Object function, w52 options, cd1 target, uv view, Object value) {}
    public static void a(cd1 target, je1 key, uv view, xc1 first, xc1 second, int value) {}
    public static void a(cd1 target, je1 key, s52 first, w52 options, s52 second, Object value) {}
    public static void a(app.dispatch3.FlowState state, int count, boolean value) {}
    public static void a(xc1 source, kotlin.jvm.internal.r0 ref, je1 key, android.text.method.KeyListener keyListener, w52 options, kotlin.jvm.functions.Function1 function, app.ads.ShowListener listener, o12 request, Object value) {}
    public static void a(xc1 source, w52 options, je1 key, cd1 target, Object value) {}
}
