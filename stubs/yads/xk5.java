// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class xk5 {
    public static void a(xk5 target, hp2 source, e46 value) {}
}
