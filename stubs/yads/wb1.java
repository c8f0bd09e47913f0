// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

import kotlin.jvm.internal.r0;

public class wb1 {
    public static void a(r0 ref) {}

    public static void a(r0 ref, wb1 target, String name, qb1 value) {}

    public static void a(qb1 target, String name, android.graphics.Bitmap bitmap, kw source) {}
}
