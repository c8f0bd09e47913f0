// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class xa1 {
    public static void a(xa1 target, ab1 source, w52 options, s52 first, s52 second, Object value) {}
}
