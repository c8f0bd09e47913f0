// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class wb1 {
    public static void a(qb1 target, String name, android.graphics.Bitmap bitmap, kw source) {}
}
