// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ap1 {
    public static void a(ap1 target, gp1 source, uv view, w52 options, java.util.List names) {}
    public static void a(ap1 target, dv0 source, w52 options, java.util.List names, gp1 item) {}
}
