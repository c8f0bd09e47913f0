// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

import android.graphics.Bitmap;

public class ur2 {
    public static void a(pr2 request, ur2 loader, Bitmap bitmap) {}
    public static Object a(android.content.Context context) { return null; }
    public static void a(kotlin.jvm.internal.m0_2 ref, ps2 source) {}
}
