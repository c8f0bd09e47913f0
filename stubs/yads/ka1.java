// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ka1 {
    public static void a(cm1 source, m41 item, uv view, Object value) {}
    public static void a(ka1 target, cm1 source, uv view, ha1 item, Object value) {}
}
