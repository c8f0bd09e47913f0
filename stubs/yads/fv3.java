// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class fv3 {
    public static void a(Object function, fv3 target, w52 options, Object value) {}
}
