// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class k84 {
    public static void a(k84 target, j84 source, np2 value) {}
}
