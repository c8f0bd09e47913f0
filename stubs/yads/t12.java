// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class t12 {
    public static Object a(t12 source) { return null; }
    public static Object b(t12 source) { return null; }
}
