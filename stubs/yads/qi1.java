// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qi1 {
    public static void a(jj1 source, m41 item, uv view, Object value) {}
    public static void a(jj1 source, kotlin.jvm.internal.r0 ref, qi1 target, androidx.recyclerview.widget.RecyclerView view, boolean value) {}
}
