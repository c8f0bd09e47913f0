// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class pr5 {
    public static void a(pr5 target, wr5 source, String value) {}
}
