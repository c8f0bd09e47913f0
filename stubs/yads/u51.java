// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class u51 {
    public static void a(bx1 source, android.util.DisplayMetrics metrics, long value) {}
}
