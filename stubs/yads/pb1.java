// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class pb1 {
    public static Object a(dc1 target, android.graphics.Bitmap bitmap) { return null; }
    public static Object a(dc1 target, android.graphics.drawable.Drawable drawable) { return null; }
    public static Object b(pb1 source, dc1 resolver, jb1 key, w52 options, Object value) { return null; }
    public static Object a(pb1 source, dc1 resolver, jb1 key, w52 options, Object value) { return null; }
    public static void a(pb1 source, dc1 resolver, uv view, jb1 key, o12 request, android.net.Uri uri) {}
    public static void a(dc1 resolver, pb1 source, uv view, jb1 key, w52 options, it2 image) {}
    public static void a(pb1 source, dc1 resolver, bc1 result) {}
    public static void a(pb1 source, dc1 resolver, uv view, jb1 key, Object value) {}
}
