// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class q52 {
    public static void a(l70 source, q52 target, i22 item, w52 options, Object callable) {}
}
