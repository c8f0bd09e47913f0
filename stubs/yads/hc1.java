// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class hc1 {
    public static void a(hc1 target, ri1 source, w52 options, gc1 item, Object value) {}
}
