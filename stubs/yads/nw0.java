// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class nw0 {
    public static void a(java.util.List items, w52 options, String name, nw0 target, dv0 source, android.view.View view) {}
    public static void a(nw0 target, uv view, android.view.View parent, zv0 source, s52 first, ea4 second) {}
    public static void a(android.view.View view, s52 source, uv parent, nw0 target, java.util.List items) {}
}
