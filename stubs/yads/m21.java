// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class m21 {
    public static void a(m21 target, android.view.View view, uv parent, android.graphics.drawable.Drawable drawable, java.util.List items, Object value) {}
}
