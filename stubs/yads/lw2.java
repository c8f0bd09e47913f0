// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class lw2 {
    public static Object b(lw2 source) { return null; }
    public static Object d(lw2 source) { return null; }
    public static Object c(lw2 source) { return null; }
    public static Object a(lw2 source) { return null; }
}
