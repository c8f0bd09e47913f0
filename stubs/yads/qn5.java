// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qn5 {
    public static void a(kotlin.jvm.internal.r0 ref, dv0 source, String name, qn5 target, uv view, Object value) {}
    public static void a(kotlin.jvm.internal.r0 ref, pn5 source, nr5 result) {}
}
