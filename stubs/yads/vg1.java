// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class vg1 {
    public static void a(vg1 target, q52 source, w52 options, long value) {}
}
