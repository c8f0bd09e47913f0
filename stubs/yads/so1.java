// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class so1 {
    public static Object a(Object value) { return null; }
    public static Object b(Object value) { return null; }
}
