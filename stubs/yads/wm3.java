// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class wm3 {
    public static void a(md2 source, wm3 target, np3 value) {}
}
