// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ca6 {
    public static Object a(ca6 source) { return null; }
    public static Object b(ca6 source) { return null; }
    public static Object c(ca6 source) { return null; }
}
