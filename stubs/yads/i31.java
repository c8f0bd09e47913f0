// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class i31 {
    public static void a(i31 target, c31 source, w52 options, Object value) {}
}
