// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class sx2 {
    public static Object d(sx2 source) { return null; }
    public static Object e(sx2 source) { return null; }
    public static Object b(sx2 source) { return null; }
    public static Object g(sx2 source) { return null; }
    public static Object a(sx2 source) { return null; }
    public static Object c(sx2 source) { return null; }
    public static Object f(sx2 source) { return null; }
}
