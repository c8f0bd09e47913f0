// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class v21 {
    public static void a(v21 target, android.view.View view, dv0 source, p21 item, w52 options, pw1 value) {}
    public static void a(vg1 source, dv0 target) {}
    public static void a(v21 target, android.view.View view, double value) {}
}
