// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class pm1 {
    public static Object a(tm1 target, String value) { return null; }
    public static Object a(tm1 target, int value) { return null; }
    public static void a(tm1 target, java.util.List items, nm1 source, uv view, int value) {}
}
