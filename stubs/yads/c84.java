// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class c84 {
    public static Object a(android.content.Context context) { return null; }
    public static Object a(c84 source) { return null; }
    public static Object b(c84 source) { return null; }
}
