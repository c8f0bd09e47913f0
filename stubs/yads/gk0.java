// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class gk0 {
    public static Object a() { return null; }
    public static Object b() { return null; }
    public static Object c() { return null; }
}
