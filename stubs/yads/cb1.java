// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class cb1 {
    public static void a(cb1 target, android.view.View view, w52 options, p21 item, Object value) {}
    public static void a(fb1 source, s52 first, w52 options, s52 second, Object value) {}
}
