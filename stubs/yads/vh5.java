// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class vh5 {
    public static Object a(vh5 target, long value) { return null; }
    public static Object b(vh5 target, long value) { return null; }
}
