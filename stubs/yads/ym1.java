// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ym1 {
    public static void a(ym1 target, dn1 source, wm1 item, w52 options, Object value) {}
}
