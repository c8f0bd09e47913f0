// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ev0 {
    public static Object h(ev0 source) { return null; }
    public static Object e(ev0 source) { return null; }
    public static Object f(ev0 source) { return null; }
    public static Object g(ev0 source) { return null; }
    public static Object c(ev0 source) { return null; }
    public static Object d(ev0 source) { return null; }
    public static Object a(ev0 source) { return null; }
    public static Object b(ev0 source) { return null; }
    public static Object b() { return null; }
    public static Object a() { return null; }
}
