// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class no1 {
    public static Object a(to1 source, b85 reader, long value) { return null; }
    public static Object b(to1 source, b85 reader, long value) { return null; }
}
