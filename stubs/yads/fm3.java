// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class fm3 {
    public static void a(fm3 target, q9_2 source, zx3 item, np3 value) {}
}
