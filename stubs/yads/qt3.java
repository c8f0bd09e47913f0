// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qt3 {
    public static void a(qt3 target, pt3 source, np2 value) {}
}
