// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class vg5 {
    public static void a(long startTimeNs, vg5 target, kotlin.jvm.internal.q0 holder, long endTimeNs, kotlin.jvm.functions.Function0 source) {}
    public static void a(kotlin.jvm.internal.q0 holder, vg5 target, long value) {}
}
