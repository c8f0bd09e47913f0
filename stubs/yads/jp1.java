// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class jp1 {
    public static Object a(jp1 source) { return null; }
    public static Object b(jp1 source) { return null; }
}
