// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ej0 {
    public static Object c(ej0 source) { return null; }
    public static Object v(ej0 source) { return null; }
    public static Object E(ej0 source) { return null; }
    public static Object e() { return null; }
    public static Object l() { return null; }
    public static Object a() { return null; }
    public static Object n() { return null; }
}
